package com.lanretro.android.lifecycle;

/**
 * Interface to track a time trigger for re-trigger or upcoming event.
 */
interface TriggerTracker {

    /**
     * Returns the tracked trigger time, or -1 if none is tracked.
     */
    long getTriggerTime();

    /**
     * Clears the tracked trigger.
     */
    void clearTrigger();
}
