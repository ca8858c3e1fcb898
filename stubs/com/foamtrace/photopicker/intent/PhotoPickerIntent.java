// Stand-in for PhotoPicker's com.foamtrace.photopicker.intent.PhotoPickerIntent (not served by the
// registry): opens PhotoPickerActivity, which answers with the paths under "select_result".
package com.foamtrace.photopicker.intent;

import android.content.Context;
import android.content.Intent;

import com.foamtrace.photopicker.PhotoPickerActivity;
import com.foamtrace.photopicker.SelectModel;

import java.util.ArrayList;

public class PhotoPickerIntent extends Intent {

    public PhotoPickerIntent(Context packageContext) {
        super(packageContext, PhotoPickerActivity.class);
    }

    public void setSelectModel(SelectModel model) {
        putExtra(PhotoPickerActivity.EXTRA_SELECT_MODE, model);
    }

    public void setShowCarema(boolean showCamera) {
        putExtra(PhotoPickerActivity.EXTRA_SHOW_CAMERA, showCamera);
    }

    public void setMaxTotal(int total) {
        putExtra(PhotoPickerActivity.EXTRA_MAX_TOTAL, total);
    }

    /** Photos shown as already picked. */
    public void setSelectedPaths(ArrayList<String> paths) {
        putStringArrayListExtra(PhotoPickerActivity.EXTRA_SELECTED, paths);
    }
}
