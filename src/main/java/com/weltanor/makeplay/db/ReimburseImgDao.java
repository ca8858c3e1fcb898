/*
 * Keeps receipt images for expense entries in ReimburseImg, keyed by pruid, with the picture bytes
 * in the img BLOB. add replaces one entry's images and selectReimburseImgList reads them back.
 * Like ReimburseDao, neither method reopens db and both close it when done, so getInstance() must
 * run before each call.
 */
package com.weltanor.makeplay.db;

import android.database.Cursor;

import com.weltanor.makeplay.base.BaseDao;
import com.weltanor.makeplay.bean.ReimburseImgBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 报销凭证Dao
 */

public class ReimburseImgDao extends BaseDao {
   private static ReimburseImgDao instance;

   public static ReimburseImgDao getInstance() {
      if (instance == null) {
         instance = new ReimburseImgDao();
      }
      db = mont.getReadableDatabase();
      return instance;
   }

	/**
	 * 添加一项或多项
	 */
	public void add(List<ReimburseImgBean> imgBean) {
	   synchronized (MyDbOpenHelper.dbLocked) {
		 if (imgBean != null && imgBean.size() > 0 && db.isOpen()) {
			 // Only the first bean's pruid decides which rows are deleted, so every bean in the
			 // list should carry that same pruid. A null or empty list writes nothing and leaves
			 // db open.
			 db.execSQL("delete from ReimburseImg where pruid=?", new String[] { imgBean.get(0).pruid });
			 for (int i = 0; i < imgBean.size(); i++) {
			    // imgPath is written blank; the stored image lives only in img.
			    db.execSQL("insert into ReimburseImg (pruid,imgPath,img)  values(?,?,?) ", new Object[] { imgBean.get(i).pruid, "", imgBean.get(i).img });
			}
			 db.close();
		}
	  }
	}
   /**
    * 查询 保存的凭证图片数据
    */
   public List<ReimburseImgBean> selectReimburseImgList(String pruid) {
      synchronized (MyDbOpenHelper.dbLocked) {
         List<ReimburseImgBean> list = new ArrayList<ReimburseImgBean>();
         if (db.isOpen()) {
            Cursor cursor = db.rawQuery("select * from ReimburseImg where pruid=?", new String[] { pruid });
            if (cursor.getCount() > 0) {
               while (cursor.moveToNext()) {
                  ReimburseImgBean item = new ReimburseImgBean();
                  item.pruid = cursor.getString(cursor.getColumnIndex("pruid"));
                  item.imgPath = cursor.getString(cursor.getColumnIndex("imgPath"));
                  item.img = cursor.getBlob(cursor.getColumnIndex("img"));
                  list.add(item);
               }
            }
            cursor.close();
            db.close();
         }
         return list;
      }
   }

   
}
