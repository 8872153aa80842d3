/*
 * Small UTF-8 text helpers for the app's private files and for streams. saveString and loadString
 * meet through the same file name. read drains a stream to its end and closes it.
 */
package com.eltenix.core.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IOUtils {
    public static void saveString(Context context, String fileName, String data) {
        try {
            // MODE_PRIVATE replaces any earlier content of the file instead of appending to it.
            OutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            out.write(data.getBytes("UTF-8"));
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String loadString(File file) {
        try {
            return read(new FileInputStream(file));
        } catch (IOException e) {
            // A missing or unreadable file gives null instead of an exception.
            return null;
        }
    }

    public static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // read returns -1 at the end of the stream, which ends the loop.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
