package com.garrilix.data.contract;

public interface ReminderWriter {
    /**
     * Takes fourteen positional fields, so callers must match the implementation's argument order
     * exactly.
     */
    boolean saveReminder(String str, String str2, String str3, String str4, int i, int i2, int i3, String str5, int i4, int i5, String str6, String str7, String str8, String str9);
}
