/*
 * Reads and writes whole UTF-8 text files, by name, in the app's private files directory.
 */
package com.zaltano.framework.util;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 读写应用files目录下的文本文件
 */
public class FileUtil {

    public static String readFile(Context context, String name) throws IOException {
        // A null charset makes readStream decode as UTF-8, matching writeFile, and readStream
        // closes the stream.
        return ScoreFormatUtil.readStream(context.openFileInput(name), null);
    }

    public static boolean writeFile(Context context, String name, String content) throws IOException {
        // MODE_PRIVATE replaces an existing file of the same name rather than appending to it.
        FileOutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE);
        try {
            out.write(content.getBytes("UTF-8"));
        } finally {
            out.close();
        }
        // Failures surface as IOException, so the result is always true.
        return true;
    }
}
