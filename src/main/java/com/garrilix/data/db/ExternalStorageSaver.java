/*
 * Writes bytes to a file under tqFairy on external storage, in a folder named by the uin from
 * TQFairySoftApp.commonInstance and then dirPath. It returns 0 when storage is not mounted, 1 on
 * success and 2 when the write throws.
 */
package com.garrilix.data.db;

import android.os.Environment;
import android.util.Log;

import com.garrilix.activity.TQFairySoftApp;
import com.garrilix.data.contract.ExternalStorageWriter;

import java.io.File;
import java.io.FileOutputStream;

public final class ExternalStorageSaver implements ExternalStorageWriter {
    @Override
    public final int write(String filename, String dirPath, byte[] body) {
        boolean state = Environment.getExternalStorageState().equals("mounted");
        if (!state) {
            Log.w("ExternalStorageCheck.externalStorageCheck", "存储卡不存在卡");
        } else {
            Log.d("ExternalStorageCheck.externalStorageCheck", "检测到储存卡");
        }
        if (state) {
            // Example: uin 100, dirPath voice and filename a.amr end up at tqFairy/100/voice/a.amr
            // under the storage root.
            String path = TQFairySoftApp.commonInstance.getUin() + "/" + dirPath;
            File dir = new File(Environment.getExternalStorageDirectory(), "tqFairy/" + path);
            // The result of mkdirs is not checked. A failed create shows up as an exception in the
            // write below, which returns 2.
            if (!dir.exists()) {
                dir.mkdirs();
            }
            try {
                FileOutputStream fos = new FileOutputStream(new File(dir, filename));
                fos.write(body);
                fos.close();
                return 1;
            } catch (Exception e) {
                e.printStackTrace();
                return 2;
            }
        }
        Log.d(getClass().getName(), "内存卡不存在");
        return 0;
    }
}
