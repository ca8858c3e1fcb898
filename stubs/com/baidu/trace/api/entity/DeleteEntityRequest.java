// Plain stand-in for the Baidu trace SDK (a track recording service, not served by the registry): asks to forget an
// entity and its track.
package com.baidu.trace.api.entity;

import com.baidu.trace.model.BaseRequest;

public class DeleteEntityRequest extends BaseRequest {

    public void setEntityName(String entityName) {
    }
}
