// Plain stand-in for the Baidu trace SDK (a track recording service, not served by the registry): the answer to DeleteEntityRequest.
package com.baidu.trace.api.entity;

import com.baidu.trace.model.BaseResponse;

public class DeleteEntityResponse extends BaseResponse {

    public DeleteEntityResponse(int status, String message) {
        super(status, message);
    }
}
