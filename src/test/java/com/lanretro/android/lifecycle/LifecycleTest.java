/*
 * Tests the guards Lifecycle places around sendEvent and init, the queue row an event leaves in
 * lifecycle.db, and how MachineIdentifier derives its id. Lifecycle's static engine, populator and
 * initialised fields are shared state; the first test sets them by hand once it has checked init's
 * thread rule.
 */
package com.lanretro.android.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.Settings;

import androidx.test.core.app.ApplicationProvider;

import com.lanretro.android.lifecycle.exceptions.LifecycleIllegalArgumentException;
import com.lanretro.android.lifecycle.exceptions.LifecycleIllegalThreadException;
import com.lanretro.android.lifecycle.exceptions.LifecycleNotInitializedException;
import com.lanretro.android.machineidentifier.MachineIdentifier;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {

    @Test
    public void eventIsRejectedUntilInitThenQueued() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        // An empty name is refused even before initialisation, so the argument check runs first; a
        // named event before init is refused as not initialised.
        assertThrows(LifecycleIllegalArgumentException.class, () -> new Lifecycle().sendEvent(""));
        assertThrows(LifecycleNotInitializedException.class, () -> new Lifecycle().sendEvent("install"));
        AtomicReference<Throwable> offMain = new AtomicReference<>();
        // init runs on a new thread, so its exception is caught there and handed back through
        // offMain; join ensures the read below sees it.
        Thread worker = new Thread(() -> {
            try {
                Lifecycle.init(context);
            } catch (Throwable t) {
                offMain.set(t);
            }
        });
        worker.start();
        worker.join();
        assertTrue(offMain.get() instanceof LifecycleIllegalThreadException);

        // init's scheduling step needs WorkManager, whose library resources the build does not
        // carry yet, so the queue is set up here as init sets it up.
        Lifecycle.engine = new EventQueueState(context);
        Lifecycle.populator = new EventStamper(context);
        Lifecycle.initialised = true;
        new Lifecycle().sendEvent("install");

        SQLiteDatabase db = SQLiteDatabase.openDatabase(
                context.getDatabasePath("lifecycle.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = db.rawQuery("select event_name, event_status from event_queue", null)) {
            assertTrue(c.moveToFirst());
            assertEquals("install", c.getString(0));
            // A newly queued event has status INCOMPLETE, and exactly one row exists.
            assertEquals("INCOMPLETE", c.getString(1));
            assertEquals(1, c.getCount());
        } finally {
            db.close();
        }
    }

    @Test
    public void machineIdFollowsAndroidIdAndStaysAfterFirstInit() {
        Context context = ApplicationProvider.getApplicationContext();
        // Clearing the singleton makes initialize compute the id afresh from the android_id set
        // below.
        MachineIdentifier.instance = null;
        Settings.Secure.putString(context.getContentResolver(), "android_id", "a1b2c3d4");
        MachineIdentifier.initialize(context);
        String mid = MachineIdentifier.getInstance().getMID();
        // The MID is the name-based UUID of the android_id's UTF-8 bytes.
        assertEquals(UUID.nameUUIDFromBytes("a1b2c3d4".getBytes(StandardCharsets.UTF_8)).toString(), mid);

        Settings.Secure.putString(context.getContentResolver(), "android_id", "other");
        // A second initialize with a different android_id keeps the first MID.
        MachineIdentifier.initialize(context);
        assertEquals(mid, MachineIdentifier.getInstance().getMID());
    }
}
