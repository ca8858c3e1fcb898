// Plain stand-in for the Baidu trace SDK (a track recording service, not served by the registry): what a track query
// carries; with no service it is not kept.
package com.baidu.trace.api.track;

import com.baidu.trace.model.BaseRequest;
import com.baidu.trace.model.ProcessOption;

abstract class TrackQuery extends BaseRequest {

    public void setEntityName(String entityName) {
    }

    public void setStartTime(long startTime) {
    }

    public void setEndTime(long endTime) {
    }

    public void setProcessed(boolean processed) {
    }

    public void setProcessOption(ProcessOption processOption) {
    }

    public void setSupplementMode(SupplementMode supplementMode) {
    }
}
