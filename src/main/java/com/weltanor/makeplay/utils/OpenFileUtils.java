/*
 * Downloads an attachment with an xUtils POST into an "attachment" folder of the app's files, then
 * opens it in an installed app that handles its type. Both loading methods only build the request
 * and pass it to download. download sets the save path, posts onStart to the main thread and runs
 * the request. On success the file goes to the static openFile, which OpenFileUtilsNotice also
 * uses.
 */
package com.weltanor.makeplay.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import com.weltanor.makeplay.constant.AppRequestUrl;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;

/**
 * 附件：下载到本机后用系统里能打开该类型的应用打开。
 * 下载开始和结束时通知 OpenFileUtilsListener（用来显示和隐藏加载框）。
 */
public class OpenFileUtils {

    private OpenFileUtilsListener listener;

    public void setListener(OpenFileUtilsListener listener) {
        this.listener = listener;
    }

    /**
     * 下载审批等的附件并打开
     */
    public void loadingFile(Activity activity, String userId, String crewId, String attachmentId, String name) {
        RequestParams params = new RequestParams(AppRequestUrl.downloadAttachment);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("crewId", crewId);
        params.addBodyParameter("attachmentId", attachmentId);
        // name becomes the saved file's name, so its extension decides which app openFile offers.
        download(activity, params, name);
    }

    /**
     * 下载后期的附件（按存储地址）并打开
     */
    public void loadingFilehouqi(Activity activity, String userId, String crewId, String fileName, String hdStorePath) {
        // This endpoint takes the stored path in address rather than an attachment id.
        RequestParams params = new RequestParams(AppRequestUrl.BASEURL + "/fileManager/previewAttachment");
        params.addParameter("address", hdStorePath);
        params.addParameter("userId", userId);
        params.addParameter("crewId", crewId);
        download(activity, params, fileName);
    }

    private void download(final Activity activity, RequestParams params, String name) {
        // getExternalFilesDir returns null when shared storage is not available, and the internal
        // files folder is used instead.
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
                    listener.onStart(OpenFileUtils.this);
                }
            }
        });
        // xUtils calls onFinished after success, error or cancel alike, so each onStart is
        // followed by one onEnd.
        x.http().post(params, new Callback.CommonCallback<File>() {
            @Override
            public void onSuccess(File result) {
                try {
                    // openFile may throw ActivityNotFoundException when no app handles the type,
                    // or IllegalArgumentException from FileProvider; either one ends in the toast.
                    openFile(activity, result);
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
                    listener.onEnd(OpenFileUtils.this);
                }
            }
        });
    }

    /**
     * 用系统应用打开文件，没有能打开的应用时抛出 ActivityNotFoundException
     */
    public static void openFile(Context context, File file) throws ActivityNotFoundException {
        String name = file.getName();
        // Takes the text after the last dot in lower case, e.g. "Plan.Final.PDF" gives "pdf"; a
        // name without a dot gives "".
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase() : "";
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        // The authority must match a FileProvider declared for this package, and the file must lie
        // in a folder that provider shares, otherwise this throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type == null ? "*/*" : type);
        // The read grant lets the chosen app open the content Uri, and NEW_TASK is needed because
        // context may be a non-activity Context.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public interface OpenFileUtilsListener {
        void onStart(OpenFileUtils ofu);

        void onEnd(OpenFileUtils ofu);
    }
}
