// Stand-in for PhotoPicker's com.foamtrace.photopicker.intent.PhotoPreviewIntent (not served by
// the registry), in the form that the app calls: opens PhotoPreviewActivity on the given photos.
package com.foamtrace.photopicker.intent;

import android.content.Context;
import android.content.Intent;

import com.foamtrace.photopicker.PhotoPreviewActivity;

import java.util.ArrayList;

public class PhotoPreviewIntent extends Intent {

    public PhotoPreviewIntent(Context packageContext) {
        super(packageContext, PhotoPreviewActivity.class);
    }

    public void setPhotoPaths(ArrayList<String> paths) {
        putStringArrayListExtra(PhotoPreviewActivity.EXTRA_PHOTOS, paths);
    }

    public void setCurrentItem(int currentItem) {
        putExtra(PhotoPreviewActivity.EXTRA_CURRENT_ITEM, currentItem);
    }

    /** A long press on a photo saves it to the gallery. */
    public void setOnLongClickListData(boolean longClick) {
        putExtra(PhotoPreviewActivity.EXTRA_LONG_CLICK, longClick);
    }
}
