package com.lanretro.android.lifecycle;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import com.lanretro.symlog.SymLog;

import org.json.JSONObject;

/**
 * Extension of Facts that implements a callback to handle post-collection
 * tasks.
 */
class PopulatorFacts extends Facts {
    private final EventStamper.StampTask stampTask;
    private final EventQueueState queue;

    /**
     * Creates a new instance of this class.
     * @param stampTask owning stamp task
     * @param context non-null application context
     * @param queue non-null event queue instance
     */
    public PopulatorFacts(EventStamper.StampTask stampTask, Context context, EventQueueState queue) {
        super(context);
        this.stampTask = stampTask;
        this.queue = queue;
    }

    @Override
    public void onCollected() {
        // populate facts JSON into the STAMPED rows
        EventDatabase eventDatabase = queue.storage.database;
        eventDatabase.open(true);
        SQLiteDatabase database = eventDatabase.database;
        ContentValues values = new ContentValues();
        values.put("event_status", Event.EventStatus.COMPLETE.toString());
        values.put("event_facts", new JSONObject(this).toString());
        String whereClause = "event_status=?";
        String[] whereArgs = {Event.EventStatus.STAMPED.toString()};
        // When the database is null the update is skipped, but close still runs.
        if (database != null) {
            database.update("event_queue", values, whereClause,
                    whereArgs);
        }
        eventDatabase.close();
        SymLog.i("EventPopulator", "Event population complete.");

        if (queue.isFirstEventComplete()) {
            // schedule the task immediately
            new TaskScheduler(stampTask.eventStamper.context).setTaskSchedule(0L);
        }

        // post the stamper's task back to the main thread
        EventStamper stamper = stampTask.eventStamper;
        EventStamper.StampTask task = stamper.stampTask;
        // Posting through the main Looper runs the stamper's task on the main thread, whichever
        // thread finished collection.
        new Handler(Looper.getMainLooper()).post(task);
    }

}
