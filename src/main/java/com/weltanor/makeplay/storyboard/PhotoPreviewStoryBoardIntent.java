/*
 * Builds the launch intent for PhotoPreviewStoryBoardActivity, storing each setting under the
 * extra key that activity reads in onCreate.
 */
package com.weltanor.makeplay.storyboard;

import android.content.Context;
import android.content.Intent;

import com.weltanor.makeplay.storyboard.bean.StoryBoaryDetailBean;

/**
 * 描述：预览大图的Intent
 */

public class PhotoPreviewStoryBoardIntent extends Intent {

    public PhotoPreviewStoryBoardIntent(Context packageContext) {
        super(packageContext, PhotoPreviewStoryBoardActivity.class);
    }

    /**
     * 设置预览的图片
     */
    public void setPhotoPaths(StoryBoaryDetailBean detailBean) {
        // The activity reads this back with getSerializableExtra and takes the storybordId for
        // later navigation from it.
        putExtra(PhotoPreviewStoryBoardActivity.EXTRA_PHOTOS, detailBean);
    }

    /**
     * 设置当前显示图片的位置
     */
    public void setCurrentItem(int currentItem) {
        putExtra(PhotoPreviewStoryBoardActivity.EXTRA_CURRENT_ITEM, currentItem);
    }

    /**
     * 设置查看大图的时候是否需要设置长按监听事件
     */
    public void setOnLongClickListData(boolean position) {
        // The flag is handed on to PhotoPagerAdapter each time the activity binds its pages.
        putExtra(PhotoPreviewStoryBoardActivity.IS_SET_LONG_LISTENER, position);
    }

}
