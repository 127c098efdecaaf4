/*
 * Does ping background work for WorkManager, chosen by the "Ping_Task" input string. The insert
 * task stores one encoded ping string with an urgency flag as a row of the "task" table; the
 * upload task reads every row, adds one shared sent time, posts each with the machine id to the
 * ping.ServerAddress property, and deletes the rows answered with HTTP 200. Rows left unsent make
 * the upload return retry, so a later run sends them again; any other task value returns failure.
 */
package com.lanretro.ping;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.RequestFuture;
import com.lanretro.android.machineidentifier.MachineIdentifier;
import com.lanretro.propertymanager.PropertyManager;
import com.lanretro.symlog.SymLog;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Worker for processing ping
 */
public class PingWorker extends Worker {

    public PingWorker(final @NonNull Context context, final @NonNull WorkerParameters params) {
        super(context, params);
    }

    /**
     * The insert branch returns success even when no row was written; the upload branch returns
     * retry when the work is stopped or fewer rows were sent than read, and success otherwise.
     */
    @NonNull
    @Override
    public Result doWork() {
        SymLog.d("PingWorker", "Beginning work");
        final Data inputData = getInputData();
        // A missing key yields null, which matches neither task name and falls to the failure
        // branch.
        final String task = inputData.getString("Ping_Task");

        if ("Ping_Insert_Task".equals(task)) {
            final String pingData = inputData.getString("Ping_EncodedPingData");
            // A null payload writes no row and is only logged, yet the branch still succeeds.
            if (pingData != null) {
                final boolean urgencyType =
                        inputData.getBoolean("Ping_UrgencyType", false);
                final PingDatabase database = PingFactory.getDatabase(getApplicationContext());
                long result;
                SQLiteDatabase writableDatabase = null;
                try {
                    writableDatabase = database.helper.getWritableDatabase();
                    final ContentValues values = new ContentValues();
                    values.put("content", pingData);
                    values.put("urgency_type", urgencyType ? "1" : "0");
                    // insert returns the new row id or -1 on error; the SQLiteException path also
                    // sets -1, so both failures reach the same log lines.
                    result = writableDatabase.insert("task", null, values);
                } catch (final SQLiteException e) {
                    SymLog.e("PingDatabase", "An exception was thrown: " + e.getMessage(), e);
                    result = -1L;
                } finally {
                    if (writableDatabase != null) {
                        writableDatabase.close();
                    }
                }
                if (result == -1L) {
                    SymLog.e("PingDatabase", "Could not insert pending ping task");
                } else {
                    SymLog.d("PingDatabase", "A ping task inserted: " + result);
                }
                if (result == -1L) {
                    SymLog.e("PingWorker", "Could not insert ping in database");
                }
            } else {
                SymLog.e("PingWorker", "Cannot insert null in ping database");
            }
            // Success ends this work, so WorkManager does not run a failed insert again.
            return Result.success();
        } else if ("Ping_Upload_Task".equals(task)) {
            SymLog.d("PingWorker", "Starting to send all available pings");
            final SQLiteOpenHelper openHelper = PingFactory.getDatabase(getApplicationContext()).helper;

            final ArrayList<PingDatabase.PingEntry> pingList = new ArrayList<>();
            SQLiteDatabase readableDatabase = null;
            Cursor cursor = null;
            try {
                readableDatabase = openHelper.getReadableDatabase();
                cursor = readableDatabase.query("task", new String[]{"_id", "content"}, null, null,
                        null, null, " _id desc");
                // All rows are copied into memory, newest _id first, and the cursor and database
                // are closed before any network call.
                while (cursor.moveToNext()) {
                    final PingDatabase.PingEntry entry = new PingDatabase.PingEntry();
                    entry.number = cursor.getInt(0);
                    entry.text = cursor.getString(1);
                    pingList.add(entry);
                }
            } catch (final SQLiteException e) {
                SymLog.e("PingDatabase", "An exception was thrown: " + e.getMessage(), e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (readableDatabase != null) {
                    readableDatabase.close();
                }
            }

            // the same sent time is appended to every ping of this run
            final String sentTime = String.valueOf(System.currentTimeMillis());
            int countNumberOfSentPings = 0;

            for (final PingDatabase.PingEntry entry : pingList) {

                // Checked before each row; returning retry leaves the unsent rows in the table for
                // the next run.
                if (isStopped()) {
                    SymLog.d("PingWorker", "work has been stopped");
                    return Result.retry();
                }

                try {
                    // Only the in-memory text changes: with sentTime 12345, "a=1" becomes
                    // "a=1&cst=12345", while the stored row keeps its old text, so a retried ping
                    // gets a new cst. If encoding fails the text is sent without cst.
                    entry.text =
                            entry.text
                                    + '&'
                                    + URLEncoder.encode("cst", "UTF-8")
                                    + '='
                                    + URLEncoder.encode(sentTime, "UTF-8");
                } catch (final UnsupportedEncodingException e) {
                    SymLog.e(
                            "PingWorker",
                            "Could not encode ping sent time due to unsupported encoding : "
                                    + e.getMessage());
                }

                final Context appContext = getApplicationContext();
                // The server address, disk cache and a one-thread request queue are built anew for
                // each row.
                final String serverAddress =
                        new PropertyManager().getProperties().getProperty("ping.ServerAddress");
                final DiskBasedCache cache = new DiskBasedCache(new File(appContext.getCacheDir(), "volley"));
                final BasicNetwork network = new BasicNetwork(new HurlStack());
                final RequestQueue queue = new RequestQueue(cache, network, 1);
                final boolean sent;
                try {
                    // Only the machine id is encoded here; the row text is sent as stored, so id
                    // "ab" gives "MID=ab&" followed by that text.
                    final String body = "MID="
                            + URLEncoder.encode(MachineIdentifier.getInstance().getMID(), "UTF-8")
                            + "&" + entry.text;
                    // receives the response status code
                    final int[] statusCode = new int[1];
                    // RequestFuture serves as both the success and the error listener, so the
                    // blocking get below returns the response or throws ExecutionException on a
                    // Volley error.
                    final RequestFuture<String> future = RequestFuture.newFuture();
                    final Request<String> request = new PingRequest(serverAddress, future, future, body, statusCode);
                    request.setShouldCache(false);
                    // A 30000 ms timeout with zero retries means one attempt, and get waits the
                    // same 30000 ms, so a stalled request ends as ExecutionException or
                    // TimeoutException.
                    request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0F));
                    queue.add(request);
                    // start follows add so the request is dispatched; the finally block stops the
                    // queue for each row, also when the catch continues and skips the delete.
                    queue.start();
                    future.get(30000L, TimeUnit.MILLISECONDS);
                    // Only status 200 counts as sent; any other code keeps the row and leads to
                    // retry.
                    sent = statusCode[0] == 200;
                } catch (final UnsupportedEncodingException | InterruptedException | ExecutionException
                        | TimeoutException e) {
                    SymLog.e("PingClient",
                            "exception occurred while sending ping http request : " + e.getMessage());
                    continue;
                } finally {
                    queue.stop();
                }

                if (sent) {
                    // The row is deleted by its _id; a delete that throws is only logged and the
                    // count still increases, so that row counts as sent for this run but stays in
                    // the table.
                    final int number = entry.number;
                    SQLiteDatabase writableDatabase = null;
                    try {
                        writableDatabase = openHelper.getWritableDatabase();
                        SymLog.d("PingDatabase", "Ping(s) deleted- "
                                + writableDatabase.delete("task", "_id=?", new String[]{Integer.toString(number)}));
                    } catch (final SQLiteException e) {
                        SymLog.e("PingDatabase", "An exception was thrown: " + e.getMessage(), e);
                    } finally {
                        if (writableDatabase != null) {
                            writableDatabase.close();
                        }
                    }
                    countNumberOfSentPings++;
                }
            }
            SymLog.d("PingWorker", "Sent " + countNumberOfSentPings + " out of " + pingList.size() + " pings");

            // For example, 5 rows read and 3 sent gives 3 < 5, so retry; the 3 sent rows are gone
            // and the next run reads 2.
            if (countNumberOfSentPings < pingList.size()) {
                return Result.retry();
            }
            return Result.success();
        } else {
            SymLog.e("PingWorker", "could not find handler for requested work");
            return Result.failure();
        }
    }
}
