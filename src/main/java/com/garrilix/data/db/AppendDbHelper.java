package com.garrilix.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garrilix.util.DatabaseHelper;

public final class AppendDbHelper extends SQLiteOpenHelper {
    public AppendDbHelper(Context context) {
        // Version 1 of append.db. onCreate creates no tables, so the reminder and citys tables
        // come from the shipped file, copied here before the first open.
        super(context, "append.db", null, 1);
        new DatabaseHelper().openOrCopyDatabase(context);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
