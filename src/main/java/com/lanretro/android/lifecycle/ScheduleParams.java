package com.lanretro.android.lifecycle;

/**
 * Objects of this class is used to create scheduling parameters needed for scheduling next server interaction.
 * Encapsulates its own elements used for scheduling.
 */

class ScheduleParams {

    /**
     * The times are milliseconds, compared against elapsed time in TaskScheduler.
     */
    public long timeLow;

    public long timeMid;

    public long timeHigh;

    public String scheduleCode;

    public ScheduleParams() {

    }
}
