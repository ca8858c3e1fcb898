// Plain stand-in for the Baidu location SDK (a location service, not served by the registry): where
// places would be reported.
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);

    void onReceivePoi(BDLocation poiLocation);
}
