/*
 * Holds one open UTF-8 log file, named baseName plus a numeric suffix, and moves to the next
 * numbered file when asked. SymLog fills the public fields, opens the writer, and calls rotate
 * when a line would pass the size limit. The current file number is kept in shared preferences
 * under current_log_id, so it survives restarts.
 */
package com.lanretro.symlog;

import android.content.Context;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;

class RotatingLogWriter {
    public static final SimpleDateFormat timestampFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS");

    public Context context;
    public String baseName;
    public BufferedWriter writer;
    public long bytesWritten;
    public long maxBytes;
    public int maxFiles;
    public int logId;

    /**
     * Returns false and does nothing if a writer is already open. In append mode the byte count
     * starts at the existing file's length. An IOException makes it return false.
     */
    public final boolean open(int logNumber, String baseName, boolean append) {
        if (writer != null) return false;

        try {
            String filepath = baseName + "." + logNumber;
            writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(filepath, append), "UTF-8"));
            if (append) {
                bytesWritten = new File(filepath).length();
            } else {
                bytesWritten = 0;
            }
            SymLog.i("RotateFileLog", "Opened log file successfully. seq: " + logNumber);
            synchronized (this) {
                if (writer != null) {
                    try {
                        writer.flush();
                    } catch (IOException e) {
                        e.getMessage();
                    }
                }
            }
            return true;
        } catch (IOException ioe) {
            ioe.getMessage();
        }
        return false;
    }

    public final boolean rotate() {
        if (writer != null) {
            try {
                writer.close();
                writer = null;
            } catch (IOException e) {
                e.getMessage();
            }
        }

        // The stored number steps forward and wraps past maxFiles: with maxFiles 3, file 3 is
        // followed by file 1. The new file is opened in overwrite mode, so its old contents are
        // lost.
        int seq = context.getSharedPreferences("symlog_pref", Context.MODE_PRIVATE).getInt("current_log_id", 1) + 1;
        if (seq > maxFiles) seq = 1;
        context.getSharedPreferences("symlog_pref", Context.MODE_PRIVATE).edit().putInt("current_log_id", seq).apply();

        return open(seq, baseName, false);
    }

    RotatingLogWriter() {
    }
}
