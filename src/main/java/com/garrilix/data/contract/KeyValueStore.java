/*
 * Declares string reads and writes by key against a Context, plus creating the store when it is
 * missing.
 */
package com.garrilix.data.contract;

import android.content.Context;

public interface KeyValueStore {
    String readString(Context context, String key);

    void createIfMissing(Context context);

    boolean writeString(Context context, String key, String value);
}
