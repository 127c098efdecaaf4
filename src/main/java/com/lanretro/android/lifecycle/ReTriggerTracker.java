package com.lanretro.android.lifecycle;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Class is to keep track of re-trigger.
 * Presently used to track if a re-trigger is in progress or not.
 */

class ReTriggerTracker implements TriggerTracker {

    /**
     * key for re_trigger.
     */
    private static final String KEY_RE_TRIGGER_TIME = "re_trigger_time";

    /**
     * Tracker for re-trigger.
     */
    private static final String LC_RE_TRACKER = "lc.re.tracker";

    /**
     * Object used to track re-trigger.
     */
    public final SharedPreferences preferences;

    /**
     * Constructor to create a new tracker used for tracking re-trigger
     * change events.
     *
     */
    public ReTriggerTracker(Context context) {
        // This uses its own private preferences file, holding a single key.
        preferences = context.getSharedPreferences(LC_RE_TRACKER, android.content.Context
                .MODE_PRIVATE);
    }

    /**
     * Returns the time the re-trigger was started, or -1 if none is in progress.
     */
    @Override
    public final long getTriggerTime() {
        // -1 means no re-trigger is in progress. TaskScheduler uses this to record the start only
        // once.
        return preferences.getLong(KEY_RE_TRIGGER_TIME, -1);
    }

    /**
     * Clears on completion of re-interaction.
     */
    @Override
    public final void clearTrigger() {
        // apply writes asynchronously, but later reads through these preferences already see the
        // removal.
        preferences.edit().remove(KEY_RE_TRIGGER_TIME).apply();
    }

}
