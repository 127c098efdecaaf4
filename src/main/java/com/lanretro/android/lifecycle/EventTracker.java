package com.lanretro.android.lifecycle;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Class is to keep track of the trigger time of an event.
 */
@SuppressWarnings("PMD")
class EventTracker implements TriggerTracker {

    /**
     * Event whose trigger time is tracked.
     */
    public Event event;

    /**
     * Object used to store the trigger times.
     */
    public final SharedPreferences preferences;

    /**
     * Constructor to create a new event tracker.
     */
    public EventTracker(Context context) {
        // Keys are event timestamps turned into strings, and values are trigger times.
        preferences = context.getSharedPreferences("lc.ue.tracker", android.content
                .Context.MODE_PRIVATE);
    }

    /**
     * Returns the trigger time stored for the event, or -1 if there is none.
     */
    @Override
    public final long getTriggerTime() {
        // With no event set, the getter returns -1 and clearTrigger does nothing.
        if (event == null) {
            return -1;
        }
        // The nested valueOf yields the same string key that clearTrigger uses.
        return preferences.getLong(String.valueOf(String.valueOf(event.timestamp)), -1);
    }

    /**
     * Clears the trigger time stored for the event.
     */
    @Override
    public final void clearTrigger() {
        if (event == null) {
            return;
        }
        String eventId = String.valueOf(event.timestamp);

        if (preferences.contains(eventId)) {
            preferences.edit().remove(eventId).apply();
        }
    }
}
