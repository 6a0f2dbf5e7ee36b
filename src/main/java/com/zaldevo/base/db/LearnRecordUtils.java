/*
 * Stores viewing sessions for learning items in a local SQLite table, uploads them to a course
 * service and deletes the rows the service accepts. One writable database handle, opened in the
 * constructor, serves every query and update. checkAndCommitLearnRecords lists the user's course
 * ids. For each one, commitLearnRecords groups that course's finished sessions (end time not 0) by
 * item into JSON, and the upload callback deletes exactly the rows that were sent. stringForTime
 * turns millisecond values into hh:mm:ss text for that JSON, using a static formatter that the
 * constructor sets up.
 */
package com.zaldevo.base.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.zaldevo.base.model.MCItemLearnRecordModel;
import com.zaldevo.base.model.MCLearnRecordModel;
import com.zaldevo.base.model.MCUploadRecordModel;
import com.zaldevo.imooc.logic.model.MCServiceResult;
import com.zaldevo.imooc.logic.service_.MCAnalyzeBackBlock;
import com.zaldevo.imooc.logic.service_.MCCourseService;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

public class LearnRecordUtils {

    private LearnRecordOpenHelper mOpenHelper;

    private Context context;
    public final static String TAG = "LearnRecordUtils";
    /**
     * Opens the database at schema version 1 and keeps the handle for the object's lifetime. The
     * static formatter is rebuilt on every construction, and stringForTime needs at least one
     * construction before its first call, because those fields start as null.
     */
    public LearnRecordUtils(Context context){
        this.context=context;
        mOpenHelper=new LearnRecordOpenHelper(context,1);
        db=mOpenHelper.getWritableDatabase();
        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
    }

    private SQLiteDatabase db;

    /**
     * The id column is left out; the caller-supplied recordid is what later updates, lookups and
     * deletes match on.
     */
    public void addLearnRecord(MCLearnRecordModel model){
        String sql="insert into learnrecord (loginid, courseid, itemid,recordid, starttime, endtime, totaltime) values(?,?,?,?,?,?,?)";

        db.execSQL(sql,new Object[]{model.getLoginId(),model.getCourseId(),model.getItemId(),model.getRecordId(),model.getStartTime(),
        model.getEndTime(), model.getTotalTime()});
    }

    public void deleteLearnRecord(String loginId,String courseId){
        String sql="delete from learnrecord where loginid=? and courseid=?";
        db.execSQL(sql,new Object[]{loginId,courseId});
    }

    /**
     * The array holds the login id first, then the record ids. The loop adds one placeholder per
     * record id, so {"u", 3, 7} builds "in(?,?)". It needs at least two elements: with only the
     * login id, no placeholder or closing parenthesis is appended.
     */
    public void deleteLearnRecordByRecordId(Object[] object){
        StringBuffer sql=new StringBuffer();
        sql.append("delete from learnrecord where loginid=? and recordid in(");
        for(int i=1;i<object.length;i++){
            if(i==object.length-1)
                sql.append("?)");
            else
                sql.append("?,");
        }
        String SQL=sql.toString();
        Log.e(TAG,"删除记录sql语句=="+SQL);
        db.execSQL(SQL,object);
    }

    /**
     * Returns one model per matching row, so an item can yield several sessions; an empty list
     * means no rows.
     */
    public List<MCLearnRecordModel> getAllLearnRecordByItemId(String loginId, String courseId, String itemId){
        List<MCLearnRecordModel> list=new ArrayList<MCLearnRecordModel>();
        String sql="select recordid,starttime,endtime,totaltime from learnrecord where loginid=? and courseid=? and itemid=?";
        Cursor cursor=db.rawQuery(sql,new String[]{loginId,courseId,itemId});
        while(cursor.moveToNext()){
            MCLearnRecordModel model=new MCLearnRecordModel();
            model.setLoginId(loginId);
            model.setCourseId(courseId);
            model.setItemId(itemId);
            model.setRecordId(cursor.getInt(cursor.getColumnIndex("recordid")));
            model.setStartTime(cursor.getLong(cursor.getColumnIndex("starttime")));
            model.setEndTime(cursor.getLong(cursor.getColumnIndex("endtime")));
            model.setTotalTime(cursor.getLong(cursor.getColumnIndex("totaltime")));
            list.add(model);
        }
        cursor.close();
        return list;
    }

    /**
     * Reads every row of the course whatever its end time; commitLearnRecords uses this to collect
     * item ids and filters unfinished rows itself.
     */
    public List<MCLearnRecordModel> getAllLearnRecordByCourseId(String loginId,String courseId){
        List<MCLearnRecordModel> list=new ArrayList<MCLearnRecordModel>();
        String sql="select itemid,recordid,starttime,endtime,totaltime from learnrecord where loginid=? and courseid=?";
        Cursor cursor=db.rawQuery(sql,new String[]{loginId,courseId});
        while(cursor.moveToNext()) {
            MCLearnRecordModel model = new MCLearnRecordModel();
            model.setLoginId(loginId);
            model.setCourseId(courseId);
            model.setItemId(cursor.getString(cursor.getColumnIndex("itemid")));
            model.setRecordId(cursor.getInt(cursor.getColumnIndex("recordid")));
            model.setStartTime(cursor.getLong(cursor.getColumnIndex("starttime")));
            model.setEndTime(cursor.getLong(cursor.getColumnIndex("endtime")));
            model.setTotalTime(cursor.getLong(cursor.getColumnIndex("totaltime")));
            list.add(model);
        }
       cursor.close();
        return list;
    }

    /**
     * list.contains drops duplicates and keeps each course id once, in the order first seen, so a
     * course with many rows gives one entry.
     */
    public List<String> getAllCourseIdByUserId(String userId){
        List<String> list=new ArrayList<String>();
        String sql="select courseid from learnrecord where loginid=?";
        Cursor cursor=db.rawQuery(sql,new String[]{userId});
        while(cursor.moveToNext()){
            String courseId=cursor.getString(cursor.getColumnIndex("courseid"));
            if(!list.contains(courseId))
                list.add(courseId);
        }
        cursor.close();
        return list;
    }

    /**
     * Returns the rows of all users; the empty argument array fits a query with no placeholders.
     */
    public List<MCLearnRecordModel> getAllLearnRecord(){
        List<MCLearnRecordModel> list=new ArrayList<MCLearnRecordModel>();
        String sql="select * from learnrecord ";
        Cursor cursor=db.rawQuery(sql, new String[]{});
        while(cursor.moveToNext()) {
            MCLearnRecordModel model = new MCLearnRecordModel();
            model.setLoginId(cursor.getString(cursor.getColumnIndex("loginid")));
            model.setCourseId(cursor.getString(cursor.getColumnIndex("courseid")));
            model.setItemId(cursor.getString(cursor.getColumnIndex("itemid")));
            model.setRecordId(cursor.getInt(cursor.getColumnIndex("recordid")));
            model.setStartTime(cursor.getLong(cursor.getColumnIndex("starttime")));
            model.setEndTime(cursor.getLong(cursor.getColumnIndex("endtime")));
            model.setTotalTime(cursor.getLong(cursor.getColumnIndex("totaltime")));
            list.add(model);
        }
        cursor.close();
        return list;
    }

    /**
     * 改变某条记录的结束时间
     * @param recordId
     * @param endTime
     */
    public void setEndTimeByRecordId(int recordId,long endTime){
        // Matches on recordid alone, so every row with that record id, for any user, gets the new
        // end time.
        String sql="update learnrecord set endtime=? where recordid=?";
        db.execSQL(sql,new Object[]{endTime,recordId});
    }

    /**
     * 改变某条记录的开始时间和结束时间
     * @param recordId
     * @param startTime
     * @param endTime
     */
    public void setStartTimeAndEndTimeByRecordId(int recordId,long startTime,long endTime){
        // Like setEndTimeByRecordId, this matches recordid without a login filter.
        String sql="update learnrecord set starttime=?,endtime=? where recordid=?";
        db.execSQL(sql,new Object[]{startTime,endTime,recordId});
    }

    /**
     * If no row matches, the model comes back with default values and no record id set. If several
     * rows match, each pass overwrites the model, so the last row wins.
     */
    public MCLearnRecordModel getLearnRecordByRecordId(int recordId){
        MCLearnRecordModel model=new MCLearnRecordModel();
        String sql="select loginid,courseid,itemid,starttime,endtime,totaltime from learnrecord where recordid=? ";
        Cursor cursor=db.rawQuery(sql,new String[]{""+recordId});
        while(cursor.moveToNext()) {
            model.setLoginId(cursor.getString(cursor.getColumnIndex("loginid")));
            model.setCourseId(cursor.getString(cursor.getColumnIndex("courseid")));
            model.setItemId(cursor.getString(cursor.getColumnIndex("itemid")));
            model.setRecordId(recordId);
            model.setStartTime(cursor.getLong(cursor.getColumnIndex("starttime")));
            model.setEndTime(cursor.getLong(cursor.getColumnIndex("endtime")));
            model.setTotalTime(cursor.getLong(cursor.getColumnIndex("totaltime")));
        }
        cursor.close();
        return model;
    }

    public void commitLearnRecords(final String userId,final String courseId){
        //获取同一课程下所有未提交的学习记录
        List<MCLearnRecordModel> records=getAllLearnRecordByCourseId(userId,courseId);
        // The query always returns a list, so only the empty case stops the upload.
        if(records!=null&&records.size()!=0){
            // 将同一课程下所有的学习记录根据所属资源整合
            //获取所有资源id
            List<String> items=new ArrayList<String>();
            // Collects distinct item ids in first-seen order. Every item goes into the JSON, even
            // one with no finished row, which is sent with an empty study list.
            for(int i=0;i<records.size();i++){
                if(!items.contains(records.get(i).getItemId())){
                    items.add(records.get(i).getItemId());
                }
            }
            //接下来根据每个资源id来获取其中的学习记录
            List<MCItemLearnRecordModel> itemRecords=new ArrayList<>();
            // The login id, then the record id of each uploaded row, as deleteLearnRecordByRecordId
            // takes them.
            final List<Object> uploaded=new ArrayList<Object>();
            uploaded.add(userId);
            for(int i=0;i<items.size();i++){
                MCItemLearnRecordModel model=new MCItemLearnRecordModel();
                model.setItemId(items.get(i));
                for(int j=0;j<records.size();j++){
                    // Only rows with an end time set are sent and added to uploaded. For example,
                    // start 65000 ms and end 3725000 ms go out as "00:01:05" and "01:02:05".
                    if(records.get(j).getEndTime()!=0){
                        if(records.get(j).getItemId().equals(items.get(i))){
                            model.getStudyRecords().add(new MCItemLearnRecordModel.StudyRecordsBean(stringForTime(records.get(j).getStartTime()),stringForTime(records.get(j).getEndTime())));
                            uploaded.add(records.get(j).getRecordId());
                            // If several finished rows of an item carry a total time, the last one
                            // in query order sets the resource total.
                            if(records.get(j).getTotalTime()!=0){
                                model.setResourceTotalTime(stringForTime(records.get(j).getTotalTime()));
                            }
                        }
                    }
                }
                itemRecords.add(model);
            }
            // fastjson serialises the per-item list, including each item's study records.
            String recordsJson= JSON.toJSONString(itemRecords);
            Log.e(TAG, "commitLearnRecord: " + recordsJson);
            // 然后将记录提交到后台
            new MCCourseService().uploadLearnRecord(context, courseId, recordsJson, new MCAnalyzeBackBlock() {
                @Override
                public void OnAnalyzeBackBlock(MCServiceResult result, List resultList) {
                    // The uploaded rows are deleted only when the first result reports success "1";
                    // otherwise they stay and are sent again on the next check. Rows not sent (end
                    // time 0, or added since) stay either way.
                    if (resultList != null && resultList.size() > 0) {
                        MCUploadRecordModel model = (MCUploadRecordModel) resultList.get(0);
                        // size() > 1 means at least one record id follows the login id, which the
                        // delete statement needs.
                        if (model.getSuccess().equals("1") && uploaded.size() > 1) {
                            deleteLearnRecordByRecordId(uploaded.toArray());
                        }
                    }
                }
            });

        }
    }

    /**
     * 检查是否有学习记录需要提交，若需要，请提交
     */
    public void checkAndCommitLearnRecords(String userId){
        Log.e(TAG,"checkAndCommitLearnRecords: ");
        // Each course with pending rows is committed once.
        List<String> courseIds=getAllCourseIdByUserId(userId);
        if(courseIds==null||courseIds.size()==0){
            Log.e(TAG,"checkAndCommitLearnRecords: 无未提交记录");
        }else{
            for(int i=0;i<courseIds.size();i++){
                commitLearnRecords(userId,courseIds.get(i));
            }
        }
    }

    /**
     * A single buffer and formatter shared by every instance and every stringForTime call.
     */
    private static StringBuilder mFormatBuilder;
    private static Formatter mFormatter;

    /**
     * Integer division drops fractions of a second. 3725000 ms gives 3725 s, split into 5 s, 2 min
     * and 1 h, so "01:02:05"; 65000 ms gives "00:01:05". Hours are not wrapped at 24, and both
     * branches use the same pattern.
     */
    public static String stringForTime(long timeMs) {
        int totalSeconds = (int) (timeMs / 1000);

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        // The Formatter appends to the shared buffer and toString returns all of it, so the buffer
        // must be cleared first or the previous result would be prefixed.
        mFormatBuilder.setLength(0);
        if (hours > 0) {
            return mFormatter.format("%02d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return mFormatter.format("%02d:%02d:%02d", 0, minutes, seconds).toString();
        }
    }
}
