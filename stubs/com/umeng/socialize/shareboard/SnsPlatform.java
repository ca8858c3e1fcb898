// Stand-in for Umeng share's com.umeng.socialize.shareboard.SnsPlatform (not served by the
// registry): one entry of a share board.
package com.umeng.socialize.shareboard;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SnsPlatform {

    public SHARE_MEDIA mPlatform;
}
