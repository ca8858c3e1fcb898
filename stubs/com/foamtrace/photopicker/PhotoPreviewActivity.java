// Stand-in for PhotoPicker's com.foamtrace.photopicker.PhotoPreviewActivity (not served by the
// registry): pages through the photos full screen from the given one, with "n/total" on top; a
// tap closes it.
package com.foamtrace.photopicker;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.foamtrace.photopicker.widget.ViewPagerFixed;

import java.util.ArrayList;

public class PhotoPreviewActivity extends Activity implements PhotoPagerAdapter.PhotoViewClickListener {

    public static final String EXTRA_PHOTOS = "extra_photos";
    public static final String EXTRA_CURRENT_ITEM = "extra_current_item";
    public static final String EXTRA_LONG_CLICK = "extra_long_click";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ArrayList<String> paths = getIntent().getStringArrayListExtra(EXTRA_PHOTOS);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPagerFixed pager = new ViewPagerFixed(this, null);
        root.addView(pager);
        final TextView index = new TextView(this);
        index.setTextColor(Color.WHITE);
        index.setPadding(0, 32, 0, 0);
        root.addView(index, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        setContentView(root);
        PhotoPagerAdapter adapter = new PhotoPagerAdapter(this, paths, getIntent().getBooleanExtra(EXTRA_LONG_CLICK, false));
        adapter.setPhotoViewClickListener(this);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                index.setText((position + 1) + "/" + paths.size());
            }
        });
        int current = getIntent().getIntExtra(EXTRA_CURRENT_ITEM, 0);
        pager.setCurrentItem(current);
        index.setText((current + 1) + "/" + paths.size());
    }

    @Override
    public void OnPhotoTapListener(View view, float x, float y) {
        finish();
    }
}
