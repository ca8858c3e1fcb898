// Plain stand-in for the Baidu trace SDK (a track recording service, not served by the registry): how far an entity
// went, in metres; nothing recorded is 0.
package com.baidu.trace.api.track;

import com.baidu.trace.model.BaseResponse;

public class DistanceResponse extends BaseResponse {

    public DistanceResponse(int status, String message) {
        super(status, message);
    }

    public double getDistance() {
        return 0;
    }
}
