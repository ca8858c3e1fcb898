// Plain stand-in for the Baidu trace SDK (a track recording service, not served by the registry): what every
// request carries; with no service it is not kept.
package com.baidu.trace.model;

public abstract class BaseRequest {

    public void setTag(int tag) {
    }

    public void setServiceId(long serviceId) {
    }
}
