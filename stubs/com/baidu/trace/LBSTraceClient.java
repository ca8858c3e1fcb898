// Plain stand-in for the Baidu trace SDK (a track recording service, not served by the registry): there is no
// service that recorded a track, so each query is answered, later on the main thread, with a
// failure status and an empty track.
package com.baidu.trace;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.trace.api.entity.DeleteEntityRequest;
import com.baidu.trace.api.entity.DeleteEntityResponse;
import com.baidu.trace.api.entity.OnEntityListener;
import com.baidu.trace.api.track.DistanceRequest;
import com.baidu.trace.api.track.DistanceResponse;
import com.baidu.trace.api.track.HistoryTrackRequest;
import com.baidu.trace.api.track.HistoryTrackResponse;
import com.baidu.trace.api.track.OnTrackListener;

public class LBSTraceClient {

    private static final String NO_SERVICE = "no track service";
    private final Handler main = new Handler(Looper.getMainLooper());

    public LBSTraceClient(Context context) {
    }

    public void queryDistance(DistanceRequest request, final OnTrackListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onDistanceCallback(new DistanceResponse(1, NO_SERVICE));
            }
        });
    }

    public void queryHistoryTrack(HistoryTrackRequest request, final OnTrackListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onHistoryTrackCallback(new HistoryTrackResponse(1, NO_SERVICE));
            }
        });
    }

    public void deleteEntity(DeleteEntityRequest request, final OnEntityListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onDeleteEntityCallback(new DeleteEntityResponse(1, NO_SERVICE));
            }
        });
    }
}
