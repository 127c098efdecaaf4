package com.lanretro.android.lifecycle;

import android.content.ContentValues;
import android.content.Context;

import androidx.annotation.MainThread;

/**
 * Stamps the pending events in the event queue.
 */

@MainThread
class EventStamper {

    /**
     * Flag that indicates if stamping of events/info is in progress or not.
     */
    public static boolean stamping = false;

    /**
     * current context object.
     */
    public final Context context;

    /**
     * Stamp task.
     * Responsible for the entire stamping operation.
     */
    public StampTask stampTask;

    /**
     * Constructor.
     */
    public EventStamper(Context context) {
        this.context = context;
    }

    /**
     * Stamps the incomplete events and starts populating them with facts,
     * or resets the stamping state when nothing is left to stamp.
     */
    public class StampTask implements Runnable {

        /**
         * The stamper that owns this task.
         */
        public final EventStamper eventStamper = EventStamper.this;

        @Override
        public final void run() {
            // Every INCOMPLETE row is marked STAMPED in a single update before population starts.
            // hasIncompleteEvents counts STAMPED rows too, so later runs keep stamping until all
            // rows are COMPLETE.
            final EventQueueState state = new EventQueueState(context);

            if (state.hasIncompleteEvents()) {
                EventDatabase database = state.storage.database;
                database.open(true);
                ContentValues values = new ContentValues();
                values.put("event_status", Event.EventStatus.STAMPED.toString());
                String whereClause = "event_status=?";
                String[] filter = {Event.EventStatus.INCOMPLETE.toString()};
                if (database.database != null) {
                    database.database.update("event_queue", values, whereClause,
                            filter);
                }
                database.closeDatabase();

                // iterate through all pending events and populate with facts.
                new PopulatorFacts(this, context, state);

            } else {
                //thread flag is reset as the last unstamped event is stamped from task queue.
                stamping = false;
                // Both the static flag and this reference are cleared. A later stamping pass needs
                // a new StampTask.
                stampTask = null;
            }
        }
    }
}
