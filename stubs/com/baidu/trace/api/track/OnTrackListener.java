// Plain stand-in for the Baidu trace SDK (a track recording service, not served by the registry): the answers to track queries.
package com.baidu.trace.api.track;

public abstract class OnTrackListener {

    public void onDistanceCallback(DistanceResponse response) {
    }

    public void onHistoryTrackCallback(HistoryTrackResponse response) {
    }
}
