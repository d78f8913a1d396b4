/*
 * Reads and writes the reminder and citys tables of append.db through AppendDbHelper. Every method
 * opens the database and runs one statement. It then closes the cursor, the database and the
 * helper, so no connection outlives a call and the next call reopens it. Lookups return null or an
 * empty list when nothing matches. Delete and update report whether any row changed.
 */
package com.garrilix.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garrilix.data.contract.ReminderDao;
import com.garrilix.search.ReminderRecord;

import java.util.ArrayList;
import java.util.List;

public final class SqliteReminderDao implements ReminderDao {
    /**
     * Built once per DAO; AppendDbHelper's constructor runs DatabaseHelper.openOrCopyDatabase
     * before any query can happen.
     */
    AppendDbHelper helper = null;

    public SqliteReminderDao(Context context) {
        this.helper = new AppendDbHelper(context);
    }

    @Override
    public final int getMaxId() {
        int count = 0;
        SQLiteDatabase db = this.helper.getReadableDatabase();
        // An aggregate without GROUP BY always yields exactly one row, so moveToFirst succeeds
        // even on an empty table.
        Cursor cursor = db.query("reminder", new String[]{"max(id)"}, null, null, null, null, null);
        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        db.close();
        this.helper.close();
        return count;
    }

    @Override
    public final String findCityNumber(String city_name) {
        SQLiteDatabase db = helper.getReadableDatabase();
        String table = "citys";
        String[] columns = new String[]{"city_num"};
        String where = "name like ?";
        // This is a prefix match: input ab becomes ab% and matches any name starting with ab,
        // ignoring ASCII case as SQLite LIKE does. Only the first row's city_num is returned, or
        // null if there is none.
        String[] whereValue = new String[]{city_name + "%"};
        Cursor cursor = db.query(table, columns, where, whereValue, null, null,
                null, null);
        String city_num = null;
        if (cursor.moveToFirst()) {
            city_num = cursor.getString(0);
        }
        cursor.close();
        db.close();
        helper.close();
        return city_num;
    }

    @Override
    public final List queryReminders(String column, String columnText) {
        String where = null;
        String[] where_value = null;
        SQLiteDatabase reader = helper.getReadableDatabase();
        // A null column returns every row. Otherwise the column text is pasted into the SQL as a
        // name, and only columnText is bound as a value.
        if (column != null) {
            where = column + "=?";
            where_value = new String[]{columnText};
        }
        List reminders = new ArrayList();
        // Ordering by id desc puts the highest id first in the list.
        Cursor record = reader.query("reminder", null, where, where_value, null, null, "id desc", null);
        while (record.moveToNext()) {
            // Fields are read by position 0 to 11, so they depend on the reminder table's column
            // order, not on column names.
            ReminderRecord reminder = new ReminderRecord();
            reminder.setRepeatType(record.getInt(0)); // repeatType
            reminder.setContent(record.getString(1)); // content
            reminder.setTime(record.getString(2)); // time
            reminder.setDate(record.getString(3)); // date
            reminder.setWeekdays(record.getString(4)); // weekdays
            reminder.setPlace(record.getString(5)); // place
            reminder.setPeriod(record.getString(6)); // period
            reminder.setRemark(record.getString(7)); // remark
            reminder.setLabel(record.getString(8)); // label
            reminder.setRingtone(record.getString(9)); // ringtone
            reminder.setTag(record.getString(10)); // tag
            reminder.setNote(record.getString(11)); // note
            reminders.add(reminder);
        }
        record.close();
        reader.close();
        helper.close();
        return reminders;
    }

    @Override
    public final boolean deleteReminder(int id) {
        int count = 0;
        SQLiteDatabase writer = helper.getWritableDatabase();
        // Returns true when at least one row with this id was deleted; an unknown id gives false.
        count = writer.delete("reminder", "id = ?", new String[]{String.valueOf(id)});
        writer.close();
        helper.close();
        return count != 0;
    }

    @Override
    public final boolean updateState(int id, String state) {
        int count = 0;
        SQLiteDatabase writer = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("state", state);
        // Writes the state text into the row with this id. Returns false when no row has that id.
        count = writer.update("reminder", values, "id=?", new String[]{String.valueOf(id)});
        writer.close();
        helper.close();
        return count != 0;
    }

    @Override
    public final boolean insertReminder(ReminderRecord reminder) {
        boolean result = false;
        SQLiteDatabase writer = helper.getWritableDatabase();

        // The eleven values bind by position to the eleven listed columns, so the first getter
        // fills typeString, the second fills state, and so on.
        writer.execSQL(
                "insert into reminder(typeString,state,title,content,timeLength,fileLength,exactDay,time,reminderDay,reminderTime,repeatFlag) values(?,?,?,?,?,?,?,?,?,?,?)",
                new Object[]{reminder.getContent(), reminder.getTime(), reminder.getDate(), reminder.getWeekdays(), reminder.getPlace(),// place
                        reminder.getPeriod(), // period
                        reminder.getRemark(), reminder.getLabel(),
                        reminder.getRingtone(),
                        reminder.getTag(), // tag
                        reminder.getNote()// note
                }
        );
        // Reaching this line means execSQL did not throw, so every normal return is true.
        result = true;
        writer.close();
        helper.close();

        // A failed insert surfaces as SQLException from execSQL.
        return result;
    }

    @Override
    public final String findCityNumberFuzzy(String city_name) {
        SQLiteDatabase db = this.helper.getReadableDatabase();
        // The pattern is %, a dot, the input, then %. It matches names containing a dot directly
        // followed by the input anywhere. The first match wins, or null if there is none.
        Cursor cursor = db.query("citys", new String[]{"city_num"}, "name like ?", new String[]{"%." + city_name + "%"}, null, null, null, null);
        String city_num = null;
        if (cursor.moveToFirst()) {
            city_num = cursor.getString(0);
        }
        cursor.close();
        db.close();
        this.helper.close();
        return city_num;
    }
}
