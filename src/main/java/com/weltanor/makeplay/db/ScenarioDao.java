/*
 * Stores the scenes of a script in the SQLite table Scenario and reads them back. Each crew's rows
 * are kept apart by the crewId saved in SharedPreferences, with an empty string when none is
 * saved. One shared instance comes from getInstance. Each of the six data methods takes the
 * MyDbOpenHelper.dbLocked monitor, opens the database through mont, checks that it is open, runs
 * its SQL and closes it again, so calls made through this lock run one at a time. add replaces the
 * current crew's rows and numbers them from 0 in dataRowId, which selectByRowId later looks up,
 * and the select methods each build a single viewNoDtoModel from the matching rows.
 */
package com.weltanor.makeplay.db;

import android.database.Cursor;

import com.weltanor.makeplay.base.BaseApplication;
import com.weltanor.makeplay.base.BaseDao;
import com.weltanor.makeplay.bean.ScenarioBean;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;

import java.util.List;

/**
 * 剧本的数据库操作类
 * 表名：Scenario
 */

public class ScenarioDao extends BaseDao{

    /**
     * Created on the first getInstance call and returned unchanged on every later call.
     */
    private static ScenarioDao instance;
    
    public static ScenarioDao getInstance() {

        if(instance==null){

            instance=new ScenarioDao();
        }


        // Runs on every call, not only the first. Every method below closes db when it finishes,
        // and reopens it under MyDbOpenHelper.dbLocked before it starts.
        db = mont.getReadableDatabase();

       
        return instance;
    }




    /**
     * 向表中添加数据
     * @param list 需要存入的数据list 会先删除当前剧组已有的数据
     *
     */
    public void add(List<ScenarioBean.viewNoDtoModel> list){

        // Holding the shared lock keeps this delete-then-insert sequence from interleaving with
        // reads or writes made by the other methods.
        synchronized (MyDbOpenHelper.dbLocked) {

            // A null or empty list returns before the delete, so the crew's existing rows stay in
            // place instead of being cleared.
            if(list==null || list.size()<=0){

                return;
            }

            db = mont.getReadableDatabase();
            // If the database is not open, nothing is deleted or inserted.
            if (!db.isOpen()) {// /判断数据库是否处于开启状态。

                return;
            }

            // Removes only the current crew's rows. The same crewId lookup is bound into each
            // insert below, so the rows written here are the ones the later crew-filtered queries
            // find.
            db.execSQL("delete  from Scenario where crewId=?",new String[]{SharedPreferencesUtils.getString(BaseApplication.mContext,SharedPreferencesUtils.crewId,"")});

            // Each item gets its own insert, and its list index becomes dataRowId, so rows are
            // numbered 0, 1, 2 in list order.
            for(int i=0;i<list.size();i++) {
                String viewContent = "";//转换了剧本内容中的换行符
                String title = "";//转换了标题中的换行符，并在换行后缩进
                if(list.get(i).viewContent!=null){

                    // CRLF pairs become single newlines first, then every colon gets four spaces
                    // after it. For example "Time:Night\r\nA" becomes "Time:    Night\nA". A lone
                    // \r or \n is left as it is.
                    viewContent = (list.get(i).viewContent).replaceAll("\\r\\n","\n") .replaceAll(":", ":    ");
                }

                if(list.get(i).title!=null){

                    // Works like viewContent, except that each converted line break is followed by
                    // a run of spaces, so continuation lines of the title are indented.
                    // "S1\r\nInt:Day" becomes "S1", then an indented "Int:    Day" on the next
                    // line.
                    title = (list.get(i).title).replaceAll("\\r\\n","\n         ") .replaceAll(":", ":    ");

                }

                //执行SQL语句 添加数据

                db.execSQL("insert into Scenario(dataRowId,crewId,seriesNo,site,title,hasFocusRole,hasNoGetRole," +
                                "isManualSave,viewNo,viewContent,atmosphereName,viewId) values(?,?,?,?,?,?,?,?,?,?,?,?)",
                        new Object[]{i,
                                SharedPreferencesUtils.getString(BaseApplication.mContext,SharedPreferencesUtils.crewId,""),
                                list.get(i).seriesNo,
                                list.get(i).site,
                                title,
                                list.get(i).hasFocusRole,
                                list.get(i).hasNoGetRole,
                                list.get(i).isManualSave,
                                list.get(i).viewNo,
                                viewContent,
                                list.get(i).atmosphereName,
                                list.get(i).viewId});
            }

            // Closes the connection, so the next method must reopen it inside the lock.
            db.close();

        }
    }






    /** 查询表中数据
     * @return  返回数据的ScenarioBean.viewNoDtoModel  model对象
     * */

    public ScenarioBean.viewNoDtoModel selectText(){

        synchronized (MyDbOpenHelper.dbLocked){
            // Reopens the database because the previous method closed it.
            db = mont.getReadableDatabase();

            if (!db.isOpen()){

                // Returns null without querying, which is the same result a crew with no rows
                // gives.
                return null;
            }

            ScenarioBean.viewNoDtoModel viewNoDtoModel = null;


            Cursor cursor =db.rawQuery("select * from Scenario where crewId=?",new String[]{SharedPreferencesUtils.getString(BaseApplication.mContext,SharedPreferencesUtils.crewId,"")});

            // With no matching rows the model stays null, so callers must check for null.
            if(cursor.getCount()>0){

                // viewNoDtoModel is an inner class, so it has to be built through a ScenarioBean
                // instance.
                viewNoDtoModel = new ScenarioBean().new viewNoDtoModel();

                // Every row writes into the same object, so after the loop it holds only the
                // values of the last row the cursor visited, not a list of scenes.
                while (cursor.moveToNext()) {



                    viewNoDtoModel.dataRowId = cursor.getInt(cursor.getColumnIndex("dataRowId"));

                    viewNoDtoModel.seriesNo = cursor.getString(cursor.getColumnIndex("seriesNo"));

                    viewNoDtoModel.site = cursor.getString(cursor.getColumnIndex("site"));

                    viewNoDtoModel.title = cursor.getString(cursor.getColumnIndex("title"));

                    viewNoDtoModel.hasFocusRole = cursor.getString(cursor.getColumnIndex("hasFocusRole"));

                    viewNoDtoModel.hasNoGetRole = cursor.getString(cursor.getColumnIndex("hasNoGetRole"));

                    viewNoDtoModel.isManualSave = cursor.getString(cursor.getColumnIndex("isManualSave"));

                    viewNoDtoModel.viewNo = cursor.getString(cursor.getColumnIndex("viewNo"));

                    viewNoDtoModel.viewContent = cursor.getString(cursor.getColumnIndex("viewContent"));

                    viewNoDtoModel.atmosphereName = cursor.getString(cursor.getColumnIndex("atmosphereName"));

                    viewNoDtoModel.viewId = cursor.getString(cursor.getColumnIndex("viewId"));


                }

            }

            cursor.close();

            // Closes only if the database is still open.
            if(db.isOpen()){

                db.close();
            }

            return viewNoDtoModel;
        }
    }
    
    
    
    
    
    /**根据某行记录的dataRowId，查询本行的数据
     * 
     * @param dataRowId 
     * @return ScenarioBean.viewNoDtoModel viewNoDtoModel
     *
     */
    public ScenarioBean.viewNoDtoModel selectByRowId(int dataRowId){

        synchronized (MyDbOpenHelper.dbLocked){
            db = mont.getReadableDatabase();

            if (!db.isOpen()){

                return null;
            }

            ScenarioBean.viewNoDtoModel viewNoDtoModel = null;


            // The int is bound as text, so 5 becomes "5". It matches the list index that add
            // assigned, and the crewId condition keeps another crew's row 5 out.
            Cursor cursor =db.rawQuery("select * from Scenario where dataRowId=? and crewId=? ",new String[]{dataRowId+"",SharedPreferencesUtils.getString(BaseApplication.mContext,SharedPreferencesUtils.crewId,"")});

            if(cursor.getCount()>0){

                viewNoDtoModel = new ScenarioBean().new viewNoDtoModel();

                // If several rows match, the values of the last one visited remain, as in
                // selectText.
                while (cursor.moveToNext()) {



                    viewNoDtoModel.dataRowId = cursor.getInt(cursor.getColumnIndex("dataRowId"));

                    viewNoDtoModel.seriesNo = cursor.getString(cursor.getColumnIndex("seriesNo"));

                    viewNoDtoModel.site = cursor.getString(cursor.getColumnIndex("site"));

                    viewNoDtoModel.title = cursor.getString(cursor.getColumnIndex("title"));

                    viewNoDtoModel.hasFocusRole = cursor.getString(cursor.getColumnIndex("hasFocusRole"));

                    viewNoDtoModel.hasNoGetRole = cursor.getString(cursor.getColumnIndex("hasNoGetRole"));

                    viewNoDtoModel.isManualSave = cursor.getString(cursor.getColumnIndex("isManualSave"));

                    viewNoDtoModel.viewNo = cursor.getString(cursor.getColumnIndex("viewNo"));

                    viewNoDtoModel.viewContent = cursor.getString(cursor.getColumnIndex("viewContent"));

                    viewNoDtoModel.atmosphereName = cursor.getString(cursor.getColumnIndex("atmosphereName"));

                    viewNoDtoModel.viewId = cursor.getString(cursor.getColumnIndex("viewId"));


                }

            }

            cursor.close();

            if(db.isOpen()){

                db.close();
            }

            return viewNoDtoModel;
        }
    }
    
    
    
    
    
    /**根据某行记录的viewNo和seriesNo ，查询本行的数据
     * 
     * @param seriesNo ,viewNo 
     *  @return ScenarioBean.viewNoDtoModel viewNoDtoModel
     *
     */
    public ScenarioBean.viewNoDtoModel selectByRowNo(String seriesNo,String viewNo){

        synchronized (MyDbOpenHelper.dbLocked){
            db = mont.getReadableDatabase();

            if (!db.isOpen()){

                return null;
            }

            ScenarioBean.viewNoDtoModel viewNoDtoModel = null;


            // Looks up one scene of the current crew by its series and scene numbers, passed as
            // given to the query.
            Cursor cursor =db.rawQuery("select * from Scenario where seriesNo=? and viewNo=? and crewId=? ",new String[]{seriesNo,viewNo,SharedPreferencesUtils.getString(BaseApplication.mContext,SharedPreferencesUtils.crewId,"")});

            if(cursor.getCount()>0){

                viewNoDtoModel = new ScenarioBean().new viewNoDtoModel();

                // Duplicate matches collapse into one result holding the last row's values.
                while (cursor.moveToNext()) {



                    viewNoDtoModel.dataRowId = cursor.getInt(cursor.getColumnIndex("dataRowId"));

                    viewNoDtoModel.seriesNo = cursor.getString(cursor.getColumnIndex("seriesNo"));

                    viewNoDtoModel.site = cursor.getString(cursor.getColumnIndex("site"));

                    viewNoDtoModel.title = cursor.getString(cursor.getColumnIndex("title"));

                    viewNoDtoModel.hasFocusRole = cursor.getString(cursor.getColumnIndex("hasFocusRole"));

                    viewNoDtoModel.hasNoGetRole = cursor.getString(cursor.getColumnIndex("hasNoGetRole"));

                    viewNoDtoModel.isManualSave = cursor.getString(cursor.getColumnIndex("isManualSave"));

                    viewNoDtoModel.viewNo = cursor.getString(cursor.getColumnIndex("viewNo"));

                    viewNoDtoModel.viewContent = cursor.getString(cursor.getColumnIndex("viewContent"));

                    viewNoDtoModel.atmosphereName = cursor.getString(cursor.getColumnIndex("atmosphereName"));

                    viewNoDtoModel.viewId = cursor.getString(cursor.getColumnIndex("viewId"));


                }

            }

            cursor.close();

            if(db.isOpen()){

                db.close();
            }

            return viewNoDtoModel;
        }
    }
    
    
    
    
    /**查询表中剧本数量
     *
     * @return int
     */

    public int getScenarioCount(){

        synchronized (MyDbOpenHelper.dbLocked){
            db = mont.getReadableDatabase();

            if (!db.isOpen()){

                // A database that cannot be opened is reported as zero scenes.
                return 0;
            }



            int scenarioCount = 0;


            // count(*) without grouping returns exactly one row. It is aliased num so the loop can
            // read it by name, and a crew with no scenes gives 0.
            Cursor cursor =db.rawQuery("select count(*) as num from Scenario where crewId=? ",new String[]{ SharedPreferencesUtils.getString(BaseApplication.mContext,SharedPreferencesUtils.crewId,"")});

            if(cursor.getCount()>0){



                while (cursor.moveToNext()) {



                    scenarioCount = cursor.getInt(cursor.getColumnIndex("num"));

                }

            }

            cursor.close();
            if(db.isOpen()){

                db.close();
            }

            return scenarioCount;
        }
    }


    
    
    /**删除表中的所有数据
     *
     */
    public void deleteScenario(){

        synchronized (MyDbOpenHelper.dbLocked){
            db = mont.getReadableDatabase();

            if (!db.isOpen()){

                return ;
            }


            // Unlike every other statement here, this delete has no crewId condition, so the rows
            // of every crew are removed.
            db.execSQL("delete  from Scenario;");

            if(db.isOpen()){

                db.close();
            }


        }
    }

    

}
