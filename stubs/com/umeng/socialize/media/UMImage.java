// Stand-in for Umeng share's com.umeng.socialize.media.UMImage (not served by the registry): an
// image of a share, which the stand-in never sends.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public UMImage(Context context, int resId) {
    }
}
