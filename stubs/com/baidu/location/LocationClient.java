// Plain stand-in for the Baidu location SDK (a location service, not served by the registry): there is
// no location service, so no place is ever reported.
package com.baidu.location;

import android.content.Context;

public final class LocationClient {

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void start() {
    }

    public void stop() {
    }
}
