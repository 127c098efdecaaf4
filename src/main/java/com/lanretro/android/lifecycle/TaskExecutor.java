/*
 * Runs one scheduled server interaction as a WorkManager job. enqueueTask builds a unique,
 * network-constrained one-time request that carries a TASK_TYPE string and replaces any pending
 * one. doWork posts the work to the main looper and blocks on a latch until some branch counts it
 * down. A REGULAR_TASK collects Facts and then calls the server; an URGENT_TASK sends the first
 * queued event only when its status is complete. Every branch clears the static running flag. The
 * server callbacks and the no-complete-event branch also ask TaskScheduler for the next schedule
 * before releasing the latch.
 */
package com.lanretro.android.lifecycle;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.lanretro.symlog.SymLog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Executes and sets the schedules as per the task type.
 */
@SuppressWarnings("PMD.LongVariable")
public class TaskExecutor extends Worker {

    private static final String TAG = "TaskExecutor";

    /**
     * A new latch is made in each doWork call and counted down by whichever branch or callback
     * finishes. The anonymous callbacks reach it through this field.
     */
    public CountDownLatch completionLatch = null;

    /**
     * True while a task executes. TaskScheduler.setTaskSchedule returns without scheduling while
     * it is set, so endExecution must run before each setTaskSchedule call here.
     */
    public static boolean running = false;

    public TaskExecutor(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Enqueues a new job of the given task type after the given delay.
     */
    public static void enqueueTask(Context context, long scheduleTime, String requestType) {

        Data inputData = new Data.Builder()
                .putString("TASK_TYPE", requestType)
                .build();

        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        // The delay is in milliseconds. The job also waits for a network connection, so it can
        // start later than the delay.
        OneTimeWorkRequest uploadRequest =
                new OneTimeWorkRequest.Builder(TaskExecutor.class)
                        .setInputData(inputData)
                        .setConstraints(constraints)
                        .setInitialDelay(scheduleTime, TimeUnit.MILLISECONDS)
                        .build();
        WorkManager lifecycleWorkMgr = Provider.INSTANCE.getWorkManager(context);
        // The class name is the unique work name and the policy is REPLACE, so at most one job is
        // pending. Enqueuing again cancels the earlier job along with its task type.
        lifecycleWorkMgr.enqueueUniqueWork(TaskExecutor.class.getName(),
                ExistingWorkPolicy.REPLACE,
                uploadRequest);
        SymLog.i(TAG, "Job Scheduled with TaskType = ".concat(requestType));
    }

    /**
     * Marks the end of the task execution.
     */
    public static void endExecution() {
        SymLog.d(TAG, "TaskExecution Ends");
        running = false;
    }

    @NonNull
    @Override
    public Result doWork() {

        SymLog.d(TAG, ":doWork");

        // A Worker is finished once doWork returns, so the latch holds this background thread
        // until the main-thread work reports its outcome.
        completionLatch = new CountDownLatch(1);
        // A one-element array lets the posted Runnable change the result, which a captured local
        // variable could not. The result stays success unless the task type is unknown or the wait
        // is interrupted.
        final ListenableWorker.Result[] result = new Result[1];
        result[0] = Result.success();
        final String requestType;

        //Retrieval of type of Request to be performed.
        Data data = getInputData();
        requestType = data.getString("TASK_TYPE");

        SymLog.d(TAG, "TaskExecution begins");
        running = true;
        // The Facts collection, the ServerCaller instances and the event queue check are all
        // started on the main thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // regular task: collect the facts, then call the server
                if ("REGULAR_TASK".equals(requestType)) {
                    Context context = getApplicationContext();

                    new Facts(context) {
                        @Override
                        public void onCollected() {
                            // Calling the server from the onCollected override means the call is
                            // made only after Facts reports that collection is complete.
                            handleRegularServerCall(context, this);
                        }
                    };

                } else if ("URGENT_TASK".equals(requestType)) {
                    final Context context = getApplicationContext();
                    final EventQueueState state = new EventQueueState(context);

                    // checking if first event is to be sent to server.
                    if (state.isFirstEventComplete()) {
                        handleUrgentEventServerCall(context, state);
                    } else {
                        endExecution();
                        // When the first event is not complete, no call is made, and the next
                        // schedule is computed with no extra delay.
                        Provider.INSTANCE.getTaskScheduler(context).setTaskSchedule(0);
                        completionLatch.countDown();
                    }

                } else {
                    endExecution();
                    // An unknown or missing TASK_TYPE fails the work and schedules no further
                    // task.
                    result[0] = Result.failure();
                    completionLatch.countDown();
                }
            }
        });


        try {
            // Blocks until a branch or a server callback counts down. An interrupt turns the
            // result into failure.
            completionLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
            result[0] = Result.failure();
        }
        return result[0];
    }

    @VisibleForTesting
    public void handleRegularServerCall(final Context context, final Facts factsInstance) {

        new ServerCaller(context, null, factsInstance) {
            @Override
            public void onResult(Result result) {
                SymLog.d(TAG, "Server Response Received with status : " + result.toString());
                // Success adds no delay. Any other result adds 600000 ms (ten minutes) to the
                // delay TaskScheduler computes.
                long trigger = 0;
                if (!Result.RESPONSE_SUCCESS.equals(result)) {
                    trigger = 600000L;
                }

                endExecution();
                Provider.INSTANCE.getTaskScheduler(context).setTaskSchedule(trigger);
                completionLatch.countDown();
            }
        };
    }

    @VisibleForTesting()
    public void handleUrgentEventServerCall(final Context context, final EventQueueState state) {
        final Event[] event = new Event[1];
        event[0] = null;

        EventDatabase database = state.storage.database;
        database.open(false);
        Cursor cursor;
        if (database.database != null) {
            cursor = database.database.rawQuery("Select * from event_queue limit 1", null);
        } else {
            cursor = null;
        }
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                long id = cursor.getLong(cursor.getColumnIndex("_id"));
                String mName = cursor.getString(cursor.getColumnIndex("event_name"));
                String mFacts = cursor.getString(cursor.getColumnIndex
                        ("event_facts"));
                // valueOf throws IllegalArgumentException if the stored status text is not the
                // name of an EventStatus constant.
                Event.EventStatus mStatus = Event.EventStatus.valueOf(cursor.getString(cursor
                        .getColumnIndex("event_status")));


                // event_facts holds JSON that is rebuilt into a Facts map. A null column gives an
                // Event with null facts.
                if (mFacts != null) {
                    Facts facts = new Facts();
                    facts.putAll(JsonUtils.jsonToMap(mFacts));
                    event[0] = new Event(id, mName, facts, mStatus);
                } else {
                    event[0] = new Event(id, mName, null, mStatus);
                }
            }
            cursor.close();
        }
        database.closeDatabase();

        // Initialising server interaction and getting response.
        new ServerCaller(context, event[0], event[0].facts) {
            @Override
            public void onResult(Result result) {
                long trigger = 0;
                SymLog.d(TAG, "Server Response Received with status : " + result.toString());
                if (Result.RESPONSE_SUCCESS.equals(result)) {
                    // the first event was sent, remove it from the queue
                    EventDatabase database = state.storage.database;
                    database.open(true);
                    // The row deleted is whatever row is first in the queue when the reply
                    // arrives, which is the event read above if the queue did not change during
                    // the call.
                    String[] filter = {String.valueOf(database.getFirstRowId
                            ("event_queue"))};
                    if (database.database != null) {
                        database.database.delete("event_queue",
                                "_id=?", filter);
                    }
                    database.closeDatabase();
                } else {
                    // Re-Try after time trigger.
                    trigger = 600000L;
                }

                endExecution();
                Provider.INSTANCE.getTaskScheduler(context).setTaskSchedule(trigger);
                completionLatch.countDown();
            }
        };
    }
}
