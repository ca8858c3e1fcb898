// Plain stand-in for the Baidu trace SDK (a track recording service, not served by the registry): how gaps in a track would be filled.
package com.baidu.trace.api.track;

public enum SupplementMode {
    no_supplement, straight, driving, riding, walking
}
