package com.garrilix.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class AppendDbHelper extends SQLiteOpenHelper {
    public AppendDbHelper(Context context) {
        // Version 1 of append.db. onCreate creates no tables, so the reminder and citys tables
        // must already exist in the file.
        super(context, "append.db", null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
