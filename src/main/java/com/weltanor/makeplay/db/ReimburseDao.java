/*
 * Stores expense entries in the Reimburse table and reads them back for one user and crew.
 * getInstance lazily builds the single instance and reopens db. None of add, selectReimburseList,
 * updateReimburse or update reopens db, yet each closes it when it finishes, so callers need a
 * fresh getInstance() call just before each of them. Reads and writes hold
 * MyDbOpenHelper.dbLocked.
 */
package com.weltanor.makeplay.db;

import android.database.Cursor;

import com.weltanor.makeplay.base.BaseDao;
import com.weltanor.makeplay.bean.ReimburseBean;

import java.util.ArrayList;
import java.util.List;

public class ReimburseDao extends BaseDao {
	private static ReimburseDao instance;

	public static ReimburseDao getInstance() {
		if (instance == null) {
			instance = new ReimburseDao();
		}
		db = mont.getReadableDatabase();
		return instance;
	}

	/**
	 * 添加一个报销项
	 */
	public void add(ReimburseBean bean) {
	   synchronized (MyDbOpenHelper.dbLocked) {
	      // A null bean skips the insert and leaves db open.
	      if (bean != null && db.isOpen()){
	         String sql = "insert into Reimburse (guid ,userId ,crewId,title,remark,date,money,num,isReimburse,param1,param2)";
	         sql += "values(?,?,?,?,?,?,?,?,?,?,?)";
	         // money and num go into nvarchar columns, so selectReimburseList has to parse them
	         // back from the text that is stored.
	         db.execSQL(sql, new Object[] { bean.guid, bean.userId, bean.crewId, bean.title, bean.remark, bean.date, bean.money, bean.num, bean.isReimburse, bean.param1, bean.param2 });
	         db.close();
	     }
	  }
	}

   /**
    * 查询 保存的报销项数据
    */
   public List<ReimburseBean> selectReimburseList(String userId,String crewId) {
      synchronized (MyDbOpenHelper.dbLocked) {
         List<ReimburseBean> list = new ArrayList<ReimburseBean>();
         if (db.isOpen()) {
            Cursor cursor = db.rawQuery("select * from Reimburse where userId=? and crewId=?", new String[] { userId, crewId });
            if (cursor.getCount() > 0) {
               while (cursor.moveToNext()) {
                  ReimburseBean item = new ReimburseBean();
                  item.guid = cursor.getString(cursor.getColumnIndex("guid"));
                  item.userId = cursor.getString(cursor.getColumnIndex("userId"));
                  item.crewId = cursor.getString(cursor.getColumnIndex("crewId"));
                  item.title = cursor.getString(cursor.getColumnIndex("title"));
                  item.remark = cursor.getString(cursor.getColumnIndex("remark"));
                  item.date = cursor.getString(cursor.getColumnIndex("date"));
                  // A NULL or non-numeric money or num makes the parse throw before the cursor and
                  // db are closed. For example, a stored "12.5" yields 12.5, and a stored "3"
                  // yields 3.
                  item.money = Double.parseDouble(cursor.getString(cursor.getColumnIndex("money")));
                  item.num =Integer.parseInt(cursor.getString(cursor.getColumnIndex("num")));
                  item.isReimburse = cursor.getString(cursor.getColumnIndex("isReimburse"));
                  item.param1 = cursor.getString(cursor.getColumnIndex("param1"));
                  item.param2 = cursor.getString(cursor.getColumnIndex("param2"));
                  list.add(item);
               }
            }
            cursor.close();
            db.close();
         }
         return list;
      }
   }
   
   /**
    * 修改报销项状态
    */
   public void updateReimburse(Boolean isReimburse, String guid) {
	   synchronized (MyDbOpenHelper.dbLocked) {
		if (db.isOpen()) {
			String sql = "update  Reimburse  set  isReimburse=? where guid=?";
			// Appending "" turns the Boolean into text: true becomes "true", false becomes
			// "false", and a null argument becomes "null".
			db.execSQL(sql, new Object[] { isReimburse + "", guid });
			db.close();
		}
	  }
	}
	
	/**
	 * 修改报销项
	 */
	public void update(ReimburseBean bean, String guid) {
		synchronized (MyDbOpenHelper.dbLocked) {
		 if (db.isOpen()) {
			 // Only the editable fields change; guid, userId and crewId stay as they are. The row
			 // is found by the guid argument, not by bean.guid.
			 String sql = "update  Reimburse  set  title=?,remark=?,date=?,money=?,num=?,isReimburse=?,param1=?,param2=? where  guid=?";
			 db.execSQL(sql, new Object[] {bean.title,bean.remark,bean.date,bean.money,bean.num,bean.isReimburse,bean.param1,bean.param2,guid});
			 db.close();
		}
	  }
	}

}
