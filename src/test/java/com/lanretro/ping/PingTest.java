/*
 * Covers two guards of Ping and the upgrade of its task database. The static initialized flag is
 * cleared first, so getInstance refuses with IllegalStateException, while a Ping built directly
 * still refuses an empty payload map with IllegalArgumentException. The upgrade test writes a
 * version-2 Ping.db by hand and lets PingFactory.getDatabase open it, which runs the helper's
 * upgrade.
 */
package com.lanretro.ping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.test.core.app.ApplicationProvider;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PingTest {

    @Test
    public void pingsAreRefusedBeforeInitAndWhenEmpty() {
        Context context = ApplicationProvider.getApplicationContext();
        // initialized is shared static state; it is cleared so the outcome does not depend on
        // earlier tests.
        Ping.initialized.set(false);
        assertThrows(IllegalStateException.class, () -> Ping.getInstance(context));
        assertThrows(IllegalArgumentException.class,
                () -> new Ping(context).sendPing(Collections.emptyMap()));
    }

    @Test
    public void queuedPingsFromVersion2BecomeUrgentOnUpgrade() {
        Context context = ApplicationProvider.getApplicationContext();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("Ping.db"), null);
        // The version-2 table has only _id and content; urgency_type is the column the upgrade
        // must add.
        old.execSQL("CREATE TABLE task(_id INTEGER PRIMARY KEY AUTOINCREMENT, content TEXT)");
        ContentValues row = new ContentValues();
        row.put("content", "event=start");
        old.insert("task", null, row);
        old.setVersion(2);
        old.close();

        PingDatabase database = PingFactory.getDatabase(context);
        // The one queued row now counts as urgent because the upgrade gave it urgency_type 1, as
        // checked directly below.
        assertTrue(database.hasUrgentPing());
        SQLiteDatabase db = database.helper.getReadableDatabase();
        try (Cursor c = db.rawQuery("SELECT content, urgency_type FROM task", null)) {
            assertTrue(c.moveToFirst());
            assertEquals("event=start", c.getString(0));
            assertEquals(1, c.getInt(1));
            assertFalse(c.moveToNext());
        } finally {
            // Closing in finally releases the handle even when an assertion fails.
            db.close();
        }
    }
}
