/*
 * Decides when the next server task runs and enqueues it through TaskExecutor. It measures the
 * time since the last successful call, loads the stored schedule parameters and counts the rows in
 * event_queue. With no events it schedules a REGULAR_TASK and records a re-trigger start time if
 * none is set. With events whose first entry is complete it schedules an URGENT_TASK and clears
 * the re-trigger. When events exist but the first one is not complete, nothing is enqueued.
 */
package com.lanretro.android.lifecycle;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.DatabaseUtils;

import androidx.annotation.VisibleForTesting;

import com.lanretro.symlog.SymLog;

import java.util.Date;

/**
 * Assigns the schedule for the next call to the server, based on the
 * event queue and the stored schedule parameters.
 */
@VisibleForTesting
public class TaskScheduler {

    private static final String TAG = "TaskScheduler";
    public final Context context;

    public TaskScheduler(Context context) {
        this.context = context;
    }

    /**
     * Method schedules the time for next server interaction
     */
    @VisibleForTesting
    public void setTaskSchedule(long serverInteract) {

        long timeElapsed = 0;
        long timeNow;
        long newSchedule = 0;

        // A call made while a task is running is dropped, not deferred.
        if (TaskExecutor.running) {
            SymLog.d(TAG, "Already another task is in progress. Not scheduling a new task.");
            return;
        }

        timeNow = new Date().getTime();
        LifecycleStore storage = new LifecycleStore(context);
        // The default is 0 when no call has ever succeeded, so the elapsed time becomes the whole
        // epoch time in milliseconds.
        long mLCStartTime = storage.preferences.getLong("last_successful_call_time", 0);
        timeElapsed = timeNow - mLCStartTime;

        LifecycleStore store = new LifecycleStore(context);
        ScheduleParams params = store.loadParameters();

        ReTriggerTracker reTrigger = new ReTriggerTracker(context);
        EventQueueState state = new EventQueueState(context);
        long eventsLeft = 0;
        EventDatabase database = state.storage.database;
        database.open(false);
        if (database.database != null) {
            eventsLeft = DatabaseUtils.queryNumEntries(database.database,
                    "event_queue", null, null);
        }
        database.closeDatabase();

        if (eventsLeft == 0) {
            // For example, with timeMid 3600000 and timeHigh 86400000: 1000000 ms elapsed gives a
            // delay of 2600000, and 5000000 elapsed falls into the battery branch. With 90000000
            // elapsed the delay stays 0, so the task runs as soon as its constraints allow.
            if (timeElapsed <= params.timeMid) {
                newSchedule = params.timeMid - timeElapsed;
            } else if (timeElapsed < params.timeHigh) {
                // charging state taken from the sticky battery broadcast
                boolean charging;
                Intent batteryStatus = context.registerReceiver(null,
                        new IntentFilter("android.intent.action.BATTERY_CHANGED"));
                if (batteryStatus == null) {
                    SymLog.e("Utils", "fail to get battery charging state. return false.");
                    charging = false;
                } else {
                    // Status 2 is BatteryManager.BATTERY_STATUS_CHARGING, and the default 4 (not
                    // charging) applies when the extra is missing. Charging gives a one-hour
                    // delay, otherwise two hours.
                    charging = batteryStatus.getIntExtra("status", 4) == 2;
                }
                if (charging) {
                    newSchedule = 3600000L;
                } else {
                    newSchedule = 7200000L;
                }

            }
            // serverInteract is added on top of the computed delay, for example the ten-minute
            // retry delay that TaskExecutor passes after a failed call.
            TaskExecutor.enqueueTask(context, newSchedule + serverInteract, "REGULAR_TASK");
            if (reTrigger.getTriggerTime() == -1) {
                reTrigger.preferences.edit().putLong("re_trigger_time",
                        System.currentTimeMillis()).apply();
            }
        } else {
            // If events are available
            // urgent trigger should be given preference over regular trigger
            EventQueueState eventQueueState = new EventQueueState(context);
            if (eventQueueState.isFirstEventComplete()) {

                // Once the low window has passed, the urgent task is delayed only by
                // serverInteract.
                if (timeElapsed < params.timeLow) {
                    newSchedule = params.timeLow - timeElapsed;
                }

                TaskExecutor.enqueueTask(context, newSchedule + serverInteract, "URGENT_TASK");

                // Stop Re-trigger, as urgent event is going to be sent.
                reTrigger.clearTrigger();
            }
        }
    }
}
