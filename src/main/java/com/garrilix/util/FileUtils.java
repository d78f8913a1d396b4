/*
 * Creates directories and files on demand and copies an input stream into a file, returning the
 * file's path.
 */
package com.garrilix.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileUtils {
    public static File createDirectory(String path) {
        File file = new File(path);
        if (!file.exists()) {
            // The result of mkdirs is not checked; the File is returned either way.
            file.mkdirs();
        }
        return file;
    }

    public static File createFile(String dir, String filename) throws IOException {
        File file = new File(dir + File.separator + filename);
        if (!file.exists()) {
            // An existing file is reused as is, not emptied here.
            file.createNewFile();
        }
        return file;
    }

    public static String saveStream(InputStream inputStream, String parentPath, String filename) throws IOException {
        byte[] data = new byte[2048];
        File parent = createDirectory(parentPath);
        File file = createFile(parent.getPath(), filename);
        // FileOutputStream truncates an existing file, so the copy replaces any old content.
        OutputStream output = new FileOutputStream(file);
        while (true) {
            // Copies in 2048-byte chunks until read returns -1, then closes both streams. A
            // 5000-byte stream takes reads of 2048, 2048 and 904 bytes.
            int read = inputStream.read(data);
            if (read != -1) {
                output.write(data, 0, read);
            } else {
                output.close();
                inputStream.close();
                return parent.getPath() + File.separator + filename;
            }
        }
    }
}
