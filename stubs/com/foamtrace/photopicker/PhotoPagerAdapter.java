// Stand-in for PhotoPicker's com.foamtrace.photopicker.PhotoPagerAdapter (not served by the
// registry), in the form that the app calls: one page a photo (a path or an address, shown by
// Glide); a tap is reported, and with long presses on, a long press saves the photo to the gallery.
package com.foamtrace.photopicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.List;

public class PhotoPagerAdapter extends PagerAdapter {

    public interface PhotoViewClickListener {
        /** x and y are where the photo was tapped, as fractions of its width and height. */
        void OnPhotoTapListener(View view, float x, float y);
    }

    private final Context context;
    private final List<String> paths;
    private final boolean longClick;
    private PhotoViewClickListener listener;

    public PhotoPagerAdapter(Context context, List<String> paths, boolean longClick) {
        this.context = context;
        this.paths = paths;
        this.longClick = longClick;
    }

    public void setPhotoViewClickListener(PhotoViewClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final String path = paths.get(position);
        // This is a plain ImageView, so pages here cannot be pinch-zoomed. The library's pager
        // shows each photo in a zoomable PhotoView, which reports taps through its photo-tap
        // callback.
        final ImageView image = new ImageView(context);
        container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        Glide.with(context).load(path).into(image);
        final float[] touch = new float[2];
        image.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touch[0] = event.getX() / v.getWidth();
                touch[1] = event.getY() / v.getHeight();
                return false;
            }
        });
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.OnPhotoTapListener(v, touch[0], touch[1]);
                }
            }
        });
        if (longClick) {
            image.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Glide.with(context).load(path).asBitmap().into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                            boolean saved = MediaStore.Images.Media.insertImage(context.getContentResolver(),
                                    bitmap, "IMG_" + System.currentTimeMillis(), null) != null;
                            Toast.makeText(context, saved ? "图片已保存到相册" : "保存失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                    return true;
                }
            });
        }
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
