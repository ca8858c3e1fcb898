/*
 * Caches Serializable objects in app-private files with Java serialization, one object per file
 * name. saveObject overwrites the named file, readObject returns the stored object or null, and
 * the existence check and delete work on the same file path that Context resolves from the name.
 * All four cache operations are static; getInstance only builds a lazily created instance.
 */
package com.weltanor.makeplay.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 序列化缓存实体类
 */
public class CaCheUtils {
    private static CaCheUtils caCheUtils = null;
    private CaCheUtils() {}
    /**
     * Double-checked locking creates the instance at most once per class load, and later calls
     * skip the lock.
     */
    public static CaCheUtils getInstance() {
        if(caCheUtils == null){
            synchronized (CaCheUtils.class) {
                if(caCheUtils == null){
                    caCheUtils = new CaCheUtils();
                }
            }
        }
        return caCheUtils;
    }
    /**
     * 保存object对象
     * @param writeOject 需要缓存的对象
     * @param fileName	缓存的文件名
     */
    public static boolean saveObject(Context context, Serializable writeOject, String fileName) {
        // Returns true only after the object is written and flushed, and false on any exception,
        // such as a field that is not serializable.
        ObjectOutputStream oos = null;
        FileOutputStream fos = null;
        try {
            // MODE_PRIVATE replaces any existing file of that name rather than appending.
            fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(writeOject);
            oos.flush();
            Log.e("xxx","存文件");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }finally{
            // Each close has its own try, so a failure closing the object stream still lets the
            // file stream close, and exceptions from either are discarded.
            try {
                oos.close();
            } catch (Exception e) {}
            try {
                fos.close();
            } catch (Exception e) {}
        }
    }
    /**
     * 判断缓存数据是否存在
     */
    public static boolean isExistDataCache(Context context,String cacheFile){
        // A null context counts as no cache, which also makes readObject return null.
        if(context==null){
            return false;
        }
        File data = context.getFileStreamPath(cacheFile);
        boolean exist = data.exists();
        Log.e("xxx","工具类文件是否存在"+exist);
        return exist;
    }
    /**
     * 读取缓存数据
     */
    public static Serializable readObject(Context context, String cacheFile) {
        // Returns null without opening anything when the file is absent.
        if(!isExistDataCache(context, cacheFile)){
            return null;
        }
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        try {
            fis = context.openFileInput(cacheFile);
            ois = new ObjectInputStream(fis);
            Log.e("xxx","读取文件");
            // Any read failure ends with null, and a missing file is ignored silently.
            return (Serializable) ois.readObject();
        } catch(FileNotFoundException e){

        } catch (Exception e) {
            e.printStackTrace();
            // A stored class that no longer matches makes its file get deleted, so the next read
            // returns null at the existence check instead of failing again.
            if(e instanceof InvalidClassException){
                File data = context.getFileStreamPath(cacheFile);
                data.delete();
            }
        }finally{
            try {
                ois.close();
            } catch (Exception e) {}
            try {
                fis.close();
            } catch (Exception e) {}
        }
        return null;
    }

    /**
     * 从缓存中删除数据
     */
    public static void delCacheFile(Context curContext,String cacheFile){
        // Deletes through the same path lookup as the existence check, and the delete result is
        // not returned.
        curContext.getFileStreamPath(cacheFile).delete();
        Log.e("xxx","删除文件");
    }
}
