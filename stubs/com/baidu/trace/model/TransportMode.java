// Plain stand-in for the Baidu trace SDK (a track recording service, not served by the registry): how a track was travelled.
package com.baidu.trace.model;

public enum TransportMode {
    driving, riding, walking
}
