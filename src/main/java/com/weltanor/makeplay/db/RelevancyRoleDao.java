/*
 * Keeps the roles tied to the current script in RelevancyRole, filling only viewRoleId and
 * viewRoleName. The bulk adds replace the table, add(RoleInfoBean) appends one row, deleteById and
 * delete remove rows, and two selects read either ids with names or names alone. getInstance
 * lazily creates the single instance and reopens db; every method also reopens db inside
 * MyDbOpenHelper.dbLocked and closes it after its work.
 */
package com.weltanor.makeplay.db;

import android.database.Cursor;

import com.weltanor.makeplay.base.BaseDao;
import com.weltanor.makeplay.bean.ConcernRoleBean;
import com.weltanor.makeplay.bean.RoleInfoBean;

import java.util.ArrayList;
import java.util.List;

public class RelevancyRoleDao extends BaseDao {
	private static RelevancyRoleDao instance;

	public static RelevancyRoleDao getInstance() {
		if (instance == null) {
			instance = new RelevancyRoleDao();
		}
		db = mont.getReadableDatabase();
		return instance;
	}

	/**
	 * 添加一位或多位角色
	 */
	public void adds(List<RoleInfoBean> roleInfo) {
		synchronized (MyDbOpenHelper.dbLocked) {
			db = mont.getReadableDatabase();
			// The non-empty check guards the delete as well, so a null or empty list leaves the
			// existing rows untouched. This differs from add(List<ConcernRoleBean>), which empties
			// the table first.
			if (roleInfo != null && roleInfo.size() > 0 && db.isOpen()) {
				db.execSQL("delete  from RelevancyRole ;");
				for (int i = 0; i < roleInfo.size(); i++) {
					String sql = "insert into RelevancyRole (viewRoleId,viewRoleName) values(?,?)";
					db.execSQL(sql, new Object[] { roleInfo.get(i).viewRoleId, roleInfo.get(i).viewRoleName });
				}
				db.close();
			}
		}
	}

	/**
	 * 添加一位或多位角色 以关注的角色
	 */
	public void add(List<ConcernRoleBean> roleInfo) {
		synchronized (MyDbOpenHelper.dbLocked) {
			db = mont.getReadableDatabase();
			if (db.isOpen()) {
				// The table is emptied before the null check, so passing null or an empty list
				// clears RelevancyRole. A non-empty list of followed roles replaces the table
				// wholesale.
				db.execSQL("delete  from RelevancyRole ;");
				if (roleInfo != null && roleInfo.size() > 0) {
					for (int i = 0; i < roleInfo.size(); i++) {
						String sql = "insert into RelevancyRole (viewRoleId,viewRoleName) values(?,?)";
						db.execSQL(sql, new Object[] { roleInfo.get(i).viewRoleId, roleInfo.get(i).viewRoleName });
					}
				}
				db.close();
			}
		}
	}

	/**
	 * 添加一位角色
	 */
	public void add(RoleInfoBean roleInfo) {
	   synchronized (MyDbOpenHelper.dbLocked) {
	      db = mont.getReadableDatabase();
	      if(roleInfo != null && db.isOpen()){
	         // There is no duplicate check: adding the same viewRoleId twice stores two rows, and
	         // deleteById later removes both.
	         String sql = "insert into RelevancyRole (viewRoleId,viewRoleName) values(?,?)";
	         db.execSQL(sql, new Object[] { roleInfo.viewRoleId, roleInfo.viewRoleName });
	         db.close();
	       }
	  }
	}
	
	/**
	 * 根据角色ID删除本地数据
	 */
	public void deleteById(String id) {
		synchronized (MyDbOpenHelper.dbLocked) {
			db = mont.getReadableDatabase();
			if (db.isOpen()) {
				// Every row whose viewRoleId matches is removed; an unknown id removes nothing.
				db.execSQL("delete from  RelevancyRole  where viewRoleId=?;", new String[] { id });
				db.close();
			}
		}
	}
	/**
	 * 查询 与剧本相关的角色信息
	 */
	public List<RoleInfoBean> selectMyRoleInfoList() {
		synchronized (MyDbOpenHelper.dbLocked) {
			db = mont.getReadableDatabase();
			List<RoleInfoBean> list = new ArrayList<RoleInfoBean>();
			if (db.isOpen()) {
				Cursor cursor = db.rawQuery("select * from RelevancyRole;", null);
				// Row order is whatever SQLite returns, since the query has no ORDER BY.
				if (cursor.getCount() > 0) {
					while (cursor.moveToNext()) {
						RoleInfoBean roleBean = new RoleInfoBean();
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
	 * 查询 与剧本相关的的角色名称
	 */
	public List<String> selectMyRoleNameList() {
		synchronized (MyDbOpenHelper.dbLocked) {
			db = mont.getReadableDatabase();
			List<String> list = new ArrayList<String>();
			if (db.isOpen()) {
				Cursor cursor = db.rawQuery("select * from RelevancyRole;", null);
				if (cursor.getCount() > 0) {
					while (cursor.moveToNext()) {
						// Only the names are collected, so two roles with the same name give two
						// equal entries.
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
	 * 清空RelevancyRole表
	 */
	public void delete() {
	   synchronized (MyDbOpenHelper.dbLocked) {
	      db = mont.getReadableDatabase();
	      if (db.isOpen()) {
	         db.execSQL("delete  from RelevancyRole;");
	         db.close();
	    }
	  }
	}	
	

}
