package com.lanretro.android.lifecycle;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

/**
 * Class represents the event database state by interpreting info from the LifecycleStore object.
 * Encapsulates the same from the client.
 */
final class EventQueueState {

    /**
     * EventTracker object.
     */
    public final EventTracker eventTracker;
    /**
     * LifecycleStore object.
     */
    public final LifecycleStore storage;

    /**
     * Constructor.
     */
    public EventQueueState(Context context) {
        // Each instance builds its own LifecycleStore, and with it its own database handle.
        this.eventTracker = new EventTracker(context);
        this.storage = new LifecycleStore(context);
    }

    /**
     * Returns if any event is in queue that is not stamped/populated with facts yet.
     */
    public final boolean hasIncompleteEvents() {
        long countRow = 0;

        EventDatabase database = storage.database;
        database.open(false);
        // Any status other than COMPLETE counts, including STAMPED. The match is case-sensitive,
        // unlike isFirstEventComplete.
        String whereClause = "event_status!=?";
        String[] filter = {Event.EventStatus.COMPLETE.toString()};
        if (database.database != null) {
            countRow = DatabaseUtils.queryNumEntries(database.database,
                    "event_queue", whereClause, filter);
        }
        database.closeDatabase();

        return countRow > 0;
    }


    /**
     * Check if the first event in Event Queue needs to be uploaded to the server.
     *
     * @return boolean
     */
    public final boolean isFirstEventComplete() {
        boolean result = false;
        EventDatabase database = storage.database;
        database.open(true);
        Cursor cursor;
        if (database.database != null) {
            // This uses the same "limit 1" query as TaskExecutor and getFirstRowId, so they all
            // read the same row as the head.
            cursor = database.database.rawQuery("Select * from event_queue limit 1", null);
        } else {
            cursor = null;
        }
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                String mStatus = cursor.getString(cursor.getColumnIndex
                        ("event_status"));
                // The check ignores case. It gives false when the queue is empty or the database
                // did not open.
                if (mStatus.equalsIgnoreCase(Event.EventStatus.COMPLETE.toString())) {
                    result = true;
                }
            }
            cursor.close();
        }
        database.closeDatabase();
        return result;
    }

}
