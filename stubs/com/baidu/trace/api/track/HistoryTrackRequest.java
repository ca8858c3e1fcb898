// Plain stand-in for the Baidu trace SDK (a track recording service, not served by the registry): asks for a page of
// an entity's recorded points.
package com.baidu.trace.api.track;

public class HistoryTrackRequest extends TrackQuery {

    public void setPageIndex(int pageIndex) {
    }

    public void setPageSize(int pageSize) {
    }
}
