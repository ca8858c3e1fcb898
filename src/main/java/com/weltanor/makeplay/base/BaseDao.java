/*
 * Holds one MyDbOpenHelper for the process, created on the first createDB call and reused by every
 * later call.
 */
package com.weltanor.makeplay.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.weltanor.makeplay.db.MyDbOpenHelper;

public class BaseDao {
    public static MyDbOpenHelper mont;

    public static SQLiteDatabase db;

    public static void createDB(Context context){
        if(mont==null){
            mont=new MyDbOpenHelper(context);
        }

    }
}
