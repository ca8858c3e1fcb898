// Stand-in for banner 1.x's com.youth.banner.loader.ImageLoader (not served by the registry): the
// app's way of showing one banner image.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
