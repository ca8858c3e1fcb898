// Plain stand-in for the Baidu trace SDK (a track recording service, not served by the registry): what every answer
// carries: status 0 for success, else a message.
package com.baidu.trace.model;

public abstract class BaseResponse {

    private final int status;
    private final String message;

    protected BaseResponse(int status, String message) {
        this.status = status;
        this.message = message;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[status=" + status + ", message=" + message + "]";
    }
}
