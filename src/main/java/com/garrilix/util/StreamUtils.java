/*
 * Reads an InputStream to its end in 512-byte chunks, closes it and returns the collected bytes;
 * an empty stream gives an empty array.
 */
package com.garrilix.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public final class StreamUtils {

    public static byte[] readAllBytes(InputStream is) {
        byte[] recvBytes = null;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buf = new byte[512];
        int len;
        try {
            while ((len = is.read(buf)) != -1){
                byteArrayOutputStream.write(buf,0,len);
            }
            is.close();
            if(byteArrayOutputStream.toByteArray() == null)
                recvBytes = "  ".getBytes();
            else
                recvBytes = byteArrayOutputStream.toByteArray();
        } catch (Exception e) {
            // Any failure while reading or closing is printed, and null is returned instead of
            // partial bytes.
            e.printStackTrace();
        }
        return recvBytes;
    }
}
