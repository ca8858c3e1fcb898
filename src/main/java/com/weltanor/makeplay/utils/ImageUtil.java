/*
 * Prepares images for upload and keeps the results in one cache folder. getimage reads the bounds,
 * picks a power-of-two sample size, decodes, and rewrites the bitmap as JPEG at falling quality
 * into that folder. CreateCoverImgFile adds files to the same folder, and DeleteDirectory empties
 * and removes it. getImageDir recreates the folder on demand, so any method can run after a
 * delete, but BaseApplication.mContext must be set first.
 */
package com.weltanor.makeplay.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.weltanor.makeplay.base.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具：上传前把图片压缩到缓存目录（长边不超过 1280，JPEG 质量递减到 200K 以内），
 * 页面关闭时用 DeleteDirectory 清掉缓存目录。
 */
public class ImageUtil {

    private static final int MAX_SIDE = 1280;
    private static final int MAX_SIZE = 200 * 1024;

    /**
     * 压缩图片的缓存目录
     */
    private static File getImageDir() {
        Context context = BaseApplication.mContext;
        // External cache is preferred, and the internal cache is the fallback when it is
        // unavailable.
        File root = context.getExternalCacheDir();
        if (root == null) {
            root = context.getCacheDir();
        }
        File dir = new File(root, "makeplay_img");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 压缩本地图片，返回压缩后的文件；图片解不开时返回原文件
     */
    public static File getimage(String srcPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reading bounds only fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int side = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        // The sample doubles until the long side fits; a 4000px side goes 4000, 2000, 1000 and
        // ends with sample 4.
        while (side / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            // Files that cannot be decoded are returned unchanged, so callers still get a file.
            return new File(srcPath);
        }
        File file = new File(getImageDir(), System.currentTimeMillis() + ".jpg");
        int quality = 90;
        try {
            // Each pass overwrites the same file; quality goes 90, 80 and down, and the loop ends
            // once the file is within 200 KB or after the pass at quality 20.
            do {
                FileOutputStream fos = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
                fos.close();
                quality -= 10;
            } while (file.length() > MAX_SIZE && quality > 10);
        } catch (IOException e) {
            e.printStackTrace();
            return new File(srcPath);
        } finally {
            // Runs on success and on IOException alike, freeing the bitmap's pixels in both cases.
            bitmap.recycle();
        }
        return file;
    }

    /**
     * 在缓存目录里新建一个图片文件（如拍照得到的封面）
     */
    public static File CreateCoverImgFile() throws IOException {
        File file = new File(getImageDir(), "cover_" + System.currentTimeMillis() + ".jpg");
        file.createNewFile();
        return file;
    }

    /**
     * 把 Bitmap 存成 JPEG 文件
     */
    public static void saveBitmapFile(Bitmap bitmap, File file) throws IOException {
        FileOutputStream fos = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        fos.flush();
        fos.close();
    }

    /**
     * 相册返回的 Uri 转成文件路径
     */
    public static String getRealPathFromURI(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            // file: URIs already carry the path, so no query is needed.
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        // Null when the provider gives no cursor or no row.
        return path;
    }

    /**
     * 删除压缩图片的缓存目录
     */
    public static void DeleteDirectory() {
        File dir = getImageDir();
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                // Only the top level is deleted; the folder itself can be removed only once it is
                // empty.
                f.delete();
            }
        }
        dir.delete();
    }
}
