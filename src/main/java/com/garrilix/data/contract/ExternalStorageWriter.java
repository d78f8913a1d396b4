/*
 * Declares writing a byte array to a named file under a directory path, returning an int status.
 */
package com.garrilix.data.contract;

public interface ExternalStorageWriter {
    int write(String filename, String dirPath, byte[] body);
}
