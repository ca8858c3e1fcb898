// Plain stand-in for the Baidu trace SDK (a track recording service, not served by the registry): a page of an
// entity's recorded points; with nothing recorded it has no points and no ends.
package com.baidu.trace.api.track;

import com.baidu.trace.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class HistoryTrackResponse extends BaseResponse {

    public HistoryTrackResponse(int status, String message) {
        super(status, message);
    }

    public double getDistance() {
        return 0;
    }

    public int getTotal() {
        return 0;
    }

    public TrackPoint getStartPoint() {
        return null;
    }

    public TrackPoint getEndPoint() {
        return null;
    }

    public List<TrackPoint> getTrackPoints() {
        return new ArrayList<>();
    }
}
