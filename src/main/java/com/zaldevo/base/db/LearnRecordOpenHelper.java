/*
 * Creates the learnrecord table in the whatylearnrecord.db database at whatever version the caller
 * passes; onUpgrade does nothing, so raising the version leaves the existing table unchanged.
 */
package com.zaldevo.base.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LearnRecordOpenHelper extends SQLiteOpenHelper {
    private final static String DB_NAME="whatylearnrecord.db";

    public LearnRecordOpenHelper(Context context,int version) {
        super(context,DB_NAME,null,version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The time columns default to 0, and LearnRecordUtils treats an end time of 0 as a session
        // not yet finished.
        final String SQL_CREATE = "create table if not exists learnrecord (id int primary key,loginid varchar(20),courseid varchar(20),itemid varchar(20)," +
                "recordid int,starttime long default 0,endtime long default 0,totaltime long default 0)";
        db.execSQL(SQL_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db,int oldVer,int newVer) {

    }
}
