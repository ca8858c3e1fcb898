/*
 * Downloads a notice attachment with an xUtils POST into the app's "attachment" folder and opens
 * it through OpenFileUtils.openFile. loadingFile does the whole run in one method: it builds the
 * request, sets the save path from name, posts onStart to the main thread and starts the request,
 * whose onFinished reports onEnd. Its listener type is separate from the one in OpenFileUtils, so
 * a single listener object serves both classes only if it implements both interfaces.
 */
package com.weltanor.makeplay.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.weltanor.makeplay.constant.AppRequestUrl;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;

/**
 * 通告单附件：下载到本机后用 OpenFileUtils.openFile 打开。
 * 下载开始和结束时通知 OpenFileUtilsListener（用来显示和隐藏加载框）。
 */
public class OpenFileUtilsNotice {

    private OpenFileUtilsListener listener;

    public void setListener(OpenFileUtilsListener listener) {
        this.listener = listener;
    }

    /**
     * 下载通告单的附件并打开
     */
    public void loadingFile(final Activity activity, String userId, String crewId, String attachmentId, String name) {
        RequestParams params = new RequestParams(AppRequestUrl.downloadNoticeAttachment);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("crewId", crewId);
        params.addBodyParameter("attachmentId", attachmentId);
        // Falls back to the internal files folder when getExternalFilesDir returns null, as it
        // does when shared storage is unavailable.
        File dir = activity.getExternalFilesDir("attachment");
        if (dir == null) {
            dir = new File(activity.getFilesDir(), "attachment");
        }
        dir.mkdirs();
        params.setSaveFilePath(new File(dir, name).getAbsolutePath());
        // 监听者在调用之后才设置，所以开始的通知放到下一轮消息里
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStart(OpenFileUtilsNotice.this);
                }
            }
        });
        x.http().post(params, new Callback.CommonCallback<File>() {
            @Override
            public void onSuccess(File result) {
                try {
                    // Any exception from opening, such as no app for the file type, ends in the
                    // toast rather than a crash.
                    OpenFileUtils.openFile(activity, result);
                } catch (Exception e) {
                    MyToastUtil.showToast(activity, "打开文件失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                MyToastUtil.showToast(activity, "下载附件失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                if (listener != null) {
                    // Runs after success, error or cancel, so a loading view shown in onStart is
                    // hidden in each case.
                    listener.onEnd(OpenFileUtilsNotice.this);
                }
            }
        });
    }

    public interface OpenFileUtilsListener {
        void onStart(OpenFileUtilsNotice ofu);

        void onEnd(OpenFileUtilsNotice ofu);
    }
}
