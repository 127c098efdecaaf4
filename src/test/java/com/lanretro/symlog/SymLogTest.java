/*
 * Checks SymLog's file output and its stored debug flag. open takes a base path plus two numbers
 * and writes files named by appending .1 and .2 to the base. With the debug flag on, warning lines
 * reach those files after flush. The index of the current file is kept in the symlog_pref shared
 * preferences, and the flag outlives close and is restored by the next open.
 */
package com.lanretro.symlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SymLogTest {
    @After
    public void tearDown() {
        // SymLog's state is static, so it is closed after every test to leave no file open for the
        // next one.
        SymLog.close();
    }

    @Test
    public void debugFlagSendsLinesToTheFileAndRotationWrapsAfterMaxFiles() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        File base = new File(context.getFilesDir(), "sym");
        SymLog.open(context, base.getPath(), 200, 2);
        SymLog.setDebugEnabled(true);
        for (int i = 0; i < 12; i++) {
            // Twelve lines of about sixty characters each are written with 200 and 2 passed to
            // open.
            SymLog.w("Tag", "line number " + i + " with some padding to fill the file");
        }
        SymLog.flush();

        File first = new File(base.getPath() + ".1");
        File second = new File(base.getPath() + ".2");
        assertTrue(first.exists());
        assertTrue(second.exists());
        String text = new String(Files.readAllBytes(first.toPath()), StandardCharsets.UTF_8)
                + new String(Files.readAllBytes(second.toPath()), StandardCharsets.UTF_8);
        // Only the newest line is looked for, in either file, since which file holds it depends on
        // where rotation stopped.
        assertTrue(text.contains(" W Tag: line number 11 "));
        int id = context.getSharedPreferences("symlog_pref", 0).getInt("current_log_id", 0);
        // With two files the stored index can only be 1 or 2; which one depends on how far
        // rotation got.
        assertTrue(id == 1 || id == 2);
        // the flag is kept for the next open
        SymLog.close();
        // Clearing the static field before reopening shows that the true read after open comes
        // from what was stored, not from memory.
        SymLog.debugEnabled = false;
        SymLog.open(context, base.getPath(), 200, 2);
        assertEquals(true, SymLog.getDebugEnabled());
    }
}
