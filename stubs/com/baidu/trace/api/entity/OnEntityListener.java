// Plain stand-in for the Baidu trace SDK (a track recording service, not served by the registry): the answers to entity requests.
package com.baidu.trace.api.entity;

public abstract class OnEntityListener {

    public void onDeleteEntityCallback(DeleteEntityResponse response) {
    }
}
