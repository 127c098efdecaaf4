package com.lanretro.android.lifecycle;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.MainThread;

import com.lanretro.android.lifecycle.exceptions.LifecycleIllegalArgumentException;
import com.lanretro.android.lifecycle.exceptions.LifecycleIllegalThreadException;
import com.lanretro.android.lifecycle.exceptions.LifecycleNotInitializedException;
import com.lanretro.symlog.SymLog;

import java.util.Map;

import org.json.JSONObject;

/**
 * Entry point to Library
 */

@MainThread
public final class Lifecycle {

    /**
     * Both are set only by a non-dry-run init; in dry-run mode they stay null, so anything that
     * reads them must check dryRun first.
     */
    public static EventQueueState engine;
    public static EventStamper populator;

    //Track state & dryrun mode
    public static boolean initialised;

    public static boolean dryRun;

    /**
     * Initialize the library. This method should be called preferably in the start up of an application,
     * before Lifecycle events are sent.
     *
     * @param context App Context.
     * @throws LifecycleIllegalThreadException         Illegal Thread Access
     * @throws LifecycleIllegalArgumentException       Illegal Param Access
     */

    public static void init(Context context) {
        init(context, Boolean.FALSE);
    }

    /**
     * Must run on the main thread with a non-null context. dryRunMode must be non-null because it
     * is unboxed below.
     */
    public static void init(Context context, Boolean dryRunMode) {
        //Main Thread Check
        if (Looper.getMainLooper().getThread().getId() != Thread.currentThread().getId()) {
            throw new LifecycleIllegalThreadException();
        }
        //Param checkup
        if (context == null) {
            throw new LifecycleIllegalArgumentException();
        }

        // Repeat calls do nothing, so the dry-run choice made by the first completed call stays in
        // force for the whole process.
        if (initialised) {
            SymLog.d("Lifecycle", "Engine already initialised");
            return;
        }
        if (dryRunMode) {
            dryRun = true;
            SymLog.d("Lifecycle", "Engine is in dry-run mode");
        } else {
            dryRun = false;
            //Initialize storage and event states
            engine = new EventQueueState(context.getApplicationContext());
            populator = new EventStamper(context.getApplicationContext());
            //If there are events in DB, run population.
            if (engine.hasIncompleteEvents()) {
                EventStamper stamper = populator;
                // running is static and is set before the post. A second request in the same
                // main-thread turn therefore skips instead of queueing a second PopulateTask.
                if (!EventStamper.stamping) {
                    EventStamper.stamping = true;
                    EventStamper.StampTask task = stamper.stampTask = stamper.new StampTask();
                    new Handler(Looper.getMainLooper()).post(task);
                } else {
                    SymLog.d("EventPopulator", "Event Population is already running. Skipping the flow.");
                }
            }
            //Schedule the background task
            new TaskScheduler(context).setTaskSchedule(0L);
        }
        // Set only after every step above succeeds, so an exception earlier leaves the library
        // uninitialised and init can be retried.
        initialised = true;
    }

    /**
     * Signal lifecycle server that a particular state has been reached. This method has to be
     * preceded by {@link #init(Context)}
     *
     * @param eventType Type of Event
     * @throws LifecycleNotInitializedException        Engine is not initialised
     * @throws LifecycleIllegalArgumentException       Illegal Param Access
     */
    public void sendEvent(String eventType) {
        //Event State Check
        if (TextUtils.isEmpty(eventType)) {
            // Null or empty types are rejected before the init check, so this exception wins even
            // when init was never called.
            throw new LifecycleIllegalArgumentException();
        }
        if (!initialised) {
            throw new LifecycleNotInitializedException();
        }
        // Returns before touching engine, which is null in dry-run mode.
        if (dryRun) {
            SymLog.d("Lifecycle", "Engine is in dry-run mode");
            return;
        }
        //Queue up job to the database
        EventQueueState queueState = engine;
        Event.EventStatus status;
        Event event = new Event(eventType, status = Event.EventStatus.INCOMPLETE);
        EventDatabase eventDatabase = queueState.storage.database;
        eventDatabase.open(true);
        ContentValues values = new ContentValues();
        values.put("event_name", eventType);
        values.put("event_status", event.status.toString());
        Map eventFacts = event.facts;
        if (!eventFacts.isEmpty()) {
            values.put("event_facts", new JSONObject(eventFacts).toString());
        }
        SQLiteDatabase db = eventDatabase.database;
        long insert;
        // A database that failed to open counts as a failed insert.
        if (db != null) {
            insert = db.insert("event_queue", null, values);
        } else {
            insert = -1L;
        }
        // Closed before the failure check so a throw below never leaves it open.
        eventDatabase.close();
        // SQLite insert returns -1 on error and row ids start at 1, so any value below 1 means
        // nothing was stored.
        if (insert < 1L) {
            throw new IllegalStateException("Failed to add Event");
        }
        Event storedEvent = new Event(insert, eventType, null, status);
        EventTracker tracker = queueState.eventTracker;
        tracker.event = storedEvent;
        // Records when the event was queued, keyed by its row id; row 42 is stored under the key
        // "42". apply() writes asynchronously.
        tracker.preferences.edit().putLong(String.valueOf(tracker.event.timestamp), System.currentTimeMillis()).apply();
        //Start event population
        EventStamper stamper = populator;
        if (!EventStamper.stamping) {
            EventStamper.stamping = true;
            EventStamper.StampTask task = stamper.stampTask = stamper.new StampTask();
            new Handler(Looper.getMainLooper()).post(task);
        } else {
            SymLog.d("EventPopulator", "Event Population is already running. Skipping the flow.");
        }

    }

}
