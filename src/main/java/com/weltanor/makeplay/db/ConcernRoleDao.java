/*
 * Caches the user's followed roles in the ConcernRole table, with one row per role and only
 * viewRoleId and viewRoleName filled. add replaces the table's contents, and the two select
 * methods read them back either as beans or as names alone. delete clears this table together with
 * RelevancyRole. getInstance lazily creates the single instance and also reopens db.
 */
package com.weltanor.makeplay.db;

import android.database.Cursor;

import com.weltanor.makeplay.base.BaseDao;
import com.weltanor.makeplay.bean.ConcernRoleBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Each method closes db when it finishes, and reopens it under MyDbOpenHelper.dbLocked before it
 * starts.
 */
public class ConcernRoleDao extends BaseDao {
	/**
	 * db is assigned from the static getInstance, so it is a static field inherited from BaseDao.
	 * It is one variable, shared with the other BaseDao subclasses that assign it.
	 */
	private static ConcernRoleDao instance;

	public static ConcernRoleDao getInstance() {
		if (instance == null) {
			instance = new ConcernRoleDao();
		}
		db = mont.getReadableDatabase();
		return instance;
	}

	/**
	 * 添加一位或多位角色
	 */
	public void add(List<ConcernRoleBean> roleInfo) {
		synchronized (MyDbOpenHelper.dbLocked) {
			db = mont.getReadableDatabase();
			if (db.isOpen()) {
				// The table is emptied before the null and size check, so a null or empty list
				// leaves ConcernRole with no rows.
				db.execSQL("delete  from ConcernRole ;");
				if (roleInfo != null && roleInfo.size() > 0) {
					for (int i = 0; i < roleInfo.size(); i++) {
						String sql = "insert into ConcernRole (viewRoleId,viewRoleName) values(?,?)";
						db.execSQL(sql, new Object[] { roleInfo.get(i).viewRoleId, roleInfo.get(i).viewRoleName });
					}

				}
				db.close();
			}

		}
	}

	/**
	 * 查询 我的角色信息
	 */
	public List<ConcernRoleBean> selectMyRoleInfoList() {
		synchronized (MyDbOpenHelper.dbLocked) {
			db = mont.getReadableDatabase();
			List<ConcernRoleBean> list = new ArrayList<ConcernRoleBean>();
			if (db.isOpen()) {
				Cursor cursor = db.rawQuery("select * from ConcernRole", null);
				if (cursor.getCount() > 0) {
					while (cursor.moveToNext()) {
						ConcernRoleBean roleBean = new ConcernRoleBean();
						roleBean.viewRoleName = cursor.getString(cursor.getColumnIndex("viewRoleName"));
						roleBean.viewRoleId = cursor.getString(cursor.getColumnIndex("viewRoleId"));
						list.add(roleBean);
					}
				}
				cursor.close();
				db.close();
			}
			return list;
		}
	}
	/**
	 * 查询 我的角色名称
	 */
	public List<String> selectMyRoleNameList() {
		synchronized (MyDbOpenHelper.dbLocked) {
			db = mont.getReadableDatabase();
			List<String> list = new ArrayList<String>();
			if (db.isOpen()) {
				Cursor cursor = db.rawQuery("select * from ConcernRole", null);
				if (cursor.getCount() > 0) {
					while (cursor.moveToNext()) {
						list.add(cursor.getString(cursor.getColumnIndex("viewRoleName")));
					}
				}
				cursor.close();
				db.close();
			}
			return list;
		}
	}

	/**
	 * 清除剧组的关系表和我的角色表
	 */
	public void delete() {
		synchronized (MyDbOpenHelper.dbLocked) {
			db = mont.getReadableDatabase();
			if (db.isOpen()) {
				db.execSQL("delete  from ConcernRole;");
				// RelevancyRole is emptied in the same call, so the rows that RelevancyRoleDao
				// keeps are gone as well.
				db.execSQL("delete  from RelevancyRole;");
				db.close();
			}
		}
	}

}
