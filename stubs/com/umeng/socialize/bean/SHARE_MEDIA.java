// Stand-in for Umeng share's com.umeng.socialize.bean.SHARE_MEDIA (not served by the registry):
// the platforms that the app names.
package com.umeng.socialize.bean;

import com.umeng.socialize.shareboard.SnsPlatform;

public enum SHARE_MEDIA {
    ALIPAY, WEIXIN, WEIXIN_CIRCLE, QQ, SMS;

    public SnsPlatform toSnsPlatform() {
        SnsPlatform platform = new SnsPlatform();
        platform.mPlatform = this;
        return platform;
    }
}
