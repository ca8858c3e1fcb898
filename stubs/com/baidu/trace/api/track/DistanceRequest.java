// Plain stand-in for the Baidu trace SDK (a track recording service, not served by the registry): asks how far an entity went.
package com.baidu.trace.api.track;

public class DistanceRequest extends TrackQuery {

    public DistanceRequest(int tag, long serviceId, String entityName) {
    }
}
