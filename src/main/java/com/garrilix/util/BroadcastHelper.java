/*
 * Three helpers that each send an unordered broadcast with a given action and one extra: a
 * StaffInfo, a StoreSearchItem or a String. Object extras go into a Bundle as Serializable under
 * the caller's key.
 */
package com.garrilix.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.garrilix.model.StaffInfo;
import com.garrilix.model.StoreSearchItem;

/**
 * 充分考虑值类型，在底层提供三个重载函数快速发送所需类型的广播
 */
public final class BroadcastHelper {
    /**
     * 发送带图片的广播
     */
    public static void sendShareBroadcast(Context context, String broadType, String intentMsg, StaffInfo staffInfo) {
        Intent intent = new Intent();
        intent.setAction(broadType);
        Bitmap b = staffInfo.getBitmap();

        byte[] bytes = null;
        if (b != null)
            bytes = BitmapUtil.toByteArray(b);
        // The caller's staffInfo is modified before it is serialized. Its bitmap is cleared and
        // its photo is set to the bitmap's bytes, or to null when it had no bitmap.
        staffInfo.clearBitmap();
        staffInfo.setPhoto(bytes);

        Bundle bun = new Bundle();
        bun.putSerializable(intentMsg, staffInfo);
        intent.putExtras(bun);
        context.sendBroadcast(intent);
    }

    /**
     * 带跟数据进行intent的广播
     */
    public static void sendDataBroadcast(Context context, String broadType, String intentMsg, StoreSearchItem storeSearchItem) {
        Intent intent = new Intent();
        intent.setAction(broadType);
        Bundle bun = new Bundle();
        bun.putSerializable(intentMsg, storeSearchItem);
        intent.putExtras(bun);
        context.sendBroadcast(intent);
    }

    /**
     * 带有字符串的广播
     */
    public static void sendStringBroadcast(Context context, String broadcastKey, String extraKey, String extraValue){
        Intent intent = new Intent();
        intent.setAction(broadcastKey);
        // Here the extra goes straight onto the Intent without a Bundle.
        intent.putExtra(extraKey, extraValue);
        context.sendBroadcast(intent);
    }
}
