/*
 * Makes sure the SQLite file append.db exists and opens. openOrCopyDatabase tries to open it
 * read-write without the create flag. When that fails, copyDatabase writes the bundled raw
 * resource R.raw.append over it. The static dbPath is set from the context on each call, so
 * copyDatabase depends on openOrCopyDatabase running first.
 */
package com.garrilix.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.garrilix.activity.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 检查一下数据库使用是否正常
 */
public final class DatabaseHelper {

    private static String dbPath = "/data/data/com.garrilix.activity/databases/";
    //数据库名称，一般是.db结尾的文件
    private static String dbName = "append.db";

    /* 检查数据库能否打开，打不开时从资源中复制到data/data/package_name/databases目录下 */
    public final void openOrCopyDatabase(Context context) {
        dbPath = context.getDatabasePath(dbName).getParent() + "/";
        SQLiteDatabase db = null;
        try {
            // Without CREATE_IF_NECESSARY a missing or unreadable file throws, which is the usual
            // path into copyDatabase; a successful open is closed at once.
            db = SQLiteDatabase.openDatabase(dbPath + dbName, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            if (db != null) {
                db.close();
            }
            else{
                copyDatabase(context);
            }
        } catch (Exception e) {
            copyDatabase(context);
        }
    }

    /* 讲数据库复制到该手机data/data/package_name/xxx.db对应的目录下 */
    private void copyDatabase(Context context) {
        // 数据库的完整路径
        final String DATABASE_FULLFILENAME = dbPath + dbName;
        FileOutputStream is = null;

        // 打开/data/data/com.garrilix.activity/databases目录对应的文件夹
        File dir = new File(dbPath);
        // 文件夹不存在，就建立一个文件夹
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // FileOutputStream truncates any existing file, so a database that failed to open is
        // replaced rather than appended to.
        try {
            is = new FileOutputStream(DATABASE_FULLFILENAME);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }

        try {
            // 打开库文件
            InputStream os = context.getResources().openRawResource(R.raw.append);

            byte[] buffer = new byte[10240];

            // 输出到指定的文件位置
            while (true) {
                int c = os.read(buffer);

                // The loop ends at the first read that returns 0 or -1, and each chunk written is
                // at most 10240 bytes.
                if (c > 0) {
                    is.write(buffer, 0, c);
                    is.flush();
                } else {
                    break;
                }
            }
            // 输入输出流关闭
            os.close();
            is.close();

            return;
        } catch (IOException e) {
            Log.d(this.getClass().toString(), "拷贝数据库失败", e);
        }
    }
}
