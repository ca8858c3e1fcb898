/*
 * Owns the schema of makeplay.db, whose version number is MyAppConfig.DB_NUM. Both onCreate and
 * onUpgrade hand off to createTalbe, which runs the numbered schema steps 2, 3 and 4 in order, up
 * to DB_NUM, inside one transaction. dbLocked is the monitor that the DAOs synchronize on around
 * their database work.
 */
package com.weltanor.makeplay.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.weltanor.makeplay.constant.MyAppConfig;

public class MyDbOpenHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "makeplay.db";
	public static final Object dbLocked = new Object();

	public MyDbOpenHelper(Context context) {
		super(context, DB_NAME, null, MyAppConfig.DB_NUM);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTalbe(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// oldVersion is not consulted, so every step up to DB_NUM is replayed; this is why the
		// CREATE statements use IF NOT EXISTS.
		createTalbe(db);
	}

	private void createTalbe(SQLiteDatabase db) {
		db.beginTransaction();
		// A step runs only when i reaches its number. For example, with DB_NUM at 3 the loop
		// creates userInfo, ConcernRole, RelevancyRole, Reimburse and ReimburseImg, but skips the
		// age and profile columns and Scenario; the values 0 and 1 match no step.
		for (int i = 0; i <= MyAppConfig.DB_NUM; i++) {
			if (i == 2) {
				String userInfo = "CREATE TABLE   IF NOT EXISTS  userInfo (";
				userInfo += "bigImgUrl nvarchar(200),smallImgUrl nvarchar(200),phone nvarchar(50),sex nvarchar(10),crewName nvarchar(100),email nvarchar(100),userId nvarchar(100),userName nvarchar(100),crewId nvarchar(100),loginName nvarchar(200),ubCreateCrewNum nvarchar(10),isFinanceEntry nvarchar(16)";
				userInfo += ");";
				db.execSQL(userInfo);
				String concernRole = "CREATE TABLE  IF NOT EXISTS   ConcernRole (viewRoleId nvarchar(200),viewRoleName nvarchar(200),shortName nvarchar(200),viewRoleType nvarchar(200),crewId nvarchar(200),viewRoleCount nvarchar(200));";
				db.execSQL(concernRole);
				String relevancyRole = "CREATE TABLE  IF NOT EXISTS   RelevancyRole (viewRoleId nvarchar(200),viewRoleName nvarchar(200),shortName nvarchar(200),viewRoleType nvarchar(200),crewId nvarchar(200),viewRoleCount nvarchar(200));";
				db.execSQL(relevancyRole);
			} else if (i == 3) {
				String reimburse = "CREATE TABLE  IF NOT EXISTS   Reimburse (guid nvarchar(100),userId nvarchar(100),crewId nvarchar(100),title nvarchar(50),remark nvarchar(50),date nvarchar(20), money nvarchar(10),num nvarchar(10),isReimburse nvarchar(10),param1 nvarchar(200),param2 nvarchar(200));";
				db.execSQL(reimburse);
				String pruchase = "CREATE TABLE   IF NOT EXISTS  ReimburseImg (pruid nvarchar(100),imgPath nvarchar(500),img BLOB);";
				db.execSQL(pruchase);
			} else if (i == 4) {
				// Unlike the CREATE steps, these ALTER statements have no existence guard, and
				// SQLite refuses to add a column that a table already has.
				String userInfo1 = "alter table userInfo add column age varchar(6);";
				db.execSQL(userInfo1);
				String userInfo2 = "alter table userInfo add column profile varchar(1000);";
				db.execSQL(userInfo2);
				String sceniaro = "CREATE TABLE  IF NOT EXISTS  Scenario (dataRowId integer,crewId varchar(150), seriesNo varchar(50),site nvarchar(10) ,title nvarchar(100), hasFocusRole nvarchar(10), hasNoGetRole nvarchar(10),isManualSave nvarchar(10),viewNo nvarchar(50),viewContent text,atmosphereName nvarchar(100),viewId nvarchar(100));";
				db.execSQL(sceniaro);
			}
		}
		// Marking the transaction successful before endTransaction is what commits the steps;
		// without it, endTransaction rolls every statement back.
		db.setTransactionSuccessful();
		db.endTransaction();
	}

}
