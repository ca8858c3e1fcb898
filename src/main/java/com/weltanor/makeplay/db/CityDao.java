/*
 * Reads and updates the citys table in makeplayStatic.rdb, a separate SQLite file in the app's
 * files directory rather than the database that MyDbOpenHelper manages. seleteCityList builds a
 * city picker list from two queries, and upTime stamps a city so that the list ranks it among the
 * recent ones. Each call opens the file itself and closes it when it is done.
 */
package com.weltanor.makeplay.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.weltanor.makeplay.bean.CityBean;

import java.util.ArrayList;
import java.util.List;

public class CityDao {
	Context context;
	private String path;
	SQLiteDatabase db = null;

	public CityDao(Context context) {
		this.context = context;
		// The file is opened with OPEN_READWRITE and no create flag, so openDatabase throws if the
		// file is not already at this path.
		path = context.getFilesDir() + "/makeplayStatic.rdb";
	}

	/**
	* 查询城市列表：先是最近使用的5个城市，再是按首字母排序的全部城市
	*/

	public synchronized List<CityBean> seleteCityList() {
		db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
		List<CityBean> list = new ArrayList<CityBean>();
		if (db.isOpen()) {
			// The literal '1' replaces fLetter, so the up to five most recent cities share one
			// group key; each of them also appears again in the full list below.
			String sql = "select rowid,cityName,pingyin,'1' as  fLetter,HotsPot from citys order by upTime desc LIMIT 5";
			Cursor cursor1 = db.rawQuery(sql, null);
			while (cursor1.moveToNext()) {
				CityBean obj = new CityBean();
				obj.rowid = cursor1.getString(cursor1.getColumnIndex("rowid"));
				obj.cityName = cursor1.getString(cursor1.getColumnIndex("cityName"));
				obj.pingyin = cursor1.getString(cursor1.getColumnIndex("pingyin"));
				obj.fLetter = cursor1.getString(cursor1.getColumnIndex("fLetter"));
				obj.HotsPot = cursor1.getString(cursor1.getColumnIndex("HotsPot"));
				list.add(obj);
			}
			cursor1.close();
			String sql2 = "select rowid,cityName,pingyin,fLetter,HotsPot from citys order by FLETTER asc";
			Cursor cursor = db.rawQuery(sql2, null);

			while (cursor.moveToNext()) {
				CityBean obj = new CityBean();
				obj.rowid = cursor.getString(cursor.getColumnIndex("rowid"));
				obj.cityName = cursor.getString(cursor.getColumnIndex("cityName"));
				obj.pingyin = cursor.getString(cursor.getColumnIndex("pingyin"));
				obj.fLetter = cursor.getString(cursor.getColumnIndex("fLetter"));
				obj.HotsPot = cursor.getString(cursor.getColumnIndex("HotsPot"));
				list.add(obj);
			}
			cursor.close();
			db.close();
		}
		return list;
	}
	public void upTime(String upTime,String cityName) {
		db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
		synchronized (MyDbOpenHelper.dbLocked) {
			if (db.isOpen()) {
				// A cityName with no matching row changes nothing and raises no error. The stored
				// value is what the recent-city query sorts on, descending.
				String sql = "update  citys  set  upTime=? where cityName=?";
				db.execSQL(sql,new Object[]{upTime,cityName});
				db.close();
			}
		}
	}
}
