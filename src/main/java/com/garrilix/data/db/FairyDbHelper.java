/*
 * Creates the SQLite database fairy at version 1 with six tables the first time it is opened.
 * Every table has an autoincrement integer id as its key.
 */
package com.garrilix.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class FairyDbHelper extends SQLiteOpenHelper {
    public FairyDbHelper(Context context) {
        super(context, "fairy", null, 1);
    }

    /**
     * SQLiteOpenHelper calls this only when the fairy file does not exist yet, so changes to these
     * statements reach only new databases.
     */
    @Override
    public final void onCreate(SQLiteDatabase db) {
        // SQLite treats the varchar and integer sizes as type names only and does not cut off
        // longer values.
        db.execSQL("CREATE TABLE fairy(id integer primary key autoincrement,rid  varchar(20) ,ruin  varchar(20) ,suin varchar(20),rname varchar(20),clicktimes integer(1) default 0,isreply integer(1), isrequest integer(1), content varchar(200), isread integer(1) default 0, mtype integer(1), time varchar(13), chatflag varchar(25),voicetotext varchar(60),msgsendstate varchar(5),timelength varchar(5))");
        db.execSQL("CREATE TABLE sellerinfotab(id integer primary key autoincrement,rid varchar(20) ,au  varchar(20) ,cid varchar(20), cn  varchar(100), fn  varchar(100), i varchar(120), d varchar(30), o varchar(3),m varchar(100), s varchar(10), v char(13),ha varchar(50),f varchar(20),p varchar(10),isblack varchar(2),iscollect varchar(2),cha varchar(50),ca varchar(50))");
        db.execSQL("CREATE TABLE emploeeinfotab(id integer primary key autoincrement,f varchar(12) ,fn  varchar(20) ,i varchar(50), mob  varchar(15), m  varchar(30), au varchar(12), sex varchar(2), bd varchar(15),usc varchar(4), hv varchar(10), ha char(50))");
        db.execSQL("CREATE TABLE fairysellerinfotab(id integer primary key autoincrement,rid varchar(20) ,cid varchar(20))");
        db.execSQL("CREATE TABLE industrytab(id integer primary key autoincrement,industryId varchar(20) ,industryName varchar(50),serviceItem varchar(100))");
        db.execSQL("CREATE TABLE imagetab(id integer primary key autoincrement,uin varchar(20) ,uri varchar(50))");
    }

    /**
     * Empty, so raising the version passed to super would update the stored version without
     * altering any table.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
