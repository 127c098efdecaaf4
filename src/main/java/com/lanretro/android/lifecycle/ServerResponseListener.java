/*
 * Handles a JSON reply from the server for a ServerCaller. It stops the request queue, parses the
 * schedule parameters and keeps them as the single row of output_parameters. When RST is true it
 * deletes every reconciled_facts row; otherwise it merges the caller's facts into the stored facts
 * JSON. It then stores the call time under last_successful_call_time, clears the caller's trigger
 * tracker and reports RESPONSE_SUCCESS. A JSON parse error reports RESPONSE_UNEXPECTED_JSON
 * instead, before anything is written.
 */
package com.lanretro.android.lifecycle;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.lanretro.symlog.SymLog;

import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles response received from server.
 */
class ServerResponseListener implements Response.Listener {

    private static final String TAG = "ServerCaller";

    /**
     * Instance of the caller.
     */
    public final ServerCaller caller;
    /**
     * Cache of all network requests.
     */
    public final RequestQueue queue;
    /**
     * Handle to LifecycleStore.
     */
    public final LifecycleStore storage;

    /**
     * Constructor
     */
    public ServerResponseListener(ServerCaller caller, RequestQueue queue, LifecycleStore storage) {
        this.caller = caller;
        this.queue = queue;
        this.storage = storage;
    }

    /**
     * Receives a response from the server.
     */
    @Override
    public final void onResponse(Object response) {
        boolean isReset = false;
        JSONObject jsonResponse = (JSONObject) response;
        final ServerCaller mCaller = caller;
        ScheduleParams params = null;

        // The queue is stopped first, so it dispatches no further requests once this reply has
        // arrived.
        queue.stop();

        SymLog.d(TAG, "Response received from server : " + jsonResponse.toString());
        try {
            // A missing RST key means no reset. getBoolean throws JSONException when RST is
            // present but cannot be read as a boolean, and that takes the catch path.
            isReset = jsonResponse.has("RST") &&
                    jsonResponse.getBoolean("RST");
            params = ServerCaller.parseResponseInfo(mCaller, jsonResponse);
        } catch (JSONException e) {
            SymLog.e(TAG, "Exception occurred while fetching server output " +
                    "params from Json response");
            mCaller.onResult(ServerCaller.Result.RESPONSE_UNEXPECTED_JSON);
            // Returning here leaves the database, the preferences and the trigger unchanged.
            return;
        }
        // write output parameters into the database
        final EventDatabase database = storage.database;
        database.open(true);
        // getFirstRowId returns -1 on an empty table, and autoincrement ids start at 1. So the
        // first reply inserts a row and later replies overwrite that same row, which keeps a
        // single set of parameters.
        long fId = database.getFirstRowId("output_parameters");
        ContentValues values = new ContentValues();
        values.put("sc", params.scheduleCode);
        values.put("tl", params.timeLow);
        values.put("tm", params.timeMid);
        values.put("tu", params.timeHigh);
        if (fId > 0) {
            String whereClause = "_id=?";
            String[] filter = {String.valueOf(fId)};
            if (database.database != null) {
                database.database.update("output_parameters", values, whereClause,
                        filter);
            }
        } else {
            if (database.database != null) {
                database.database.insert("output_parameters", null, values);
            }
        }
        database.closeDatabase();

        // if RST field is present and its value is true, delete the reconciled facts.
        if (isReset) {
            database.open(true);
            if (database.database != null) {
                database.database.delete("reconciled_facts", null, null);
            }
            database.closeDatabase();
        } else {
            // if RST is false, write reconciled params.
            Facts reconciledParams = caller.facts;
            database.open(true);
            ContentValues rValue = new ContentValues();
            boolean factUpdateSuccess = false;
            long rFID = database.getFirstRowId("reconciled_facts");
            if (rFID > 0) {
                Cursor cursor;
                String[] columns = {"facts"};
                if (database.database != null) {
                    cursor = database.database.query("reconciled_facts", columns,
                            null, null, null, null, null);
                } else {
                    cursor = null;
                }
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        HashMap oldFacts = new HashMap<>();
                        String oldFactsJSON = cursor.getString(cursor.getColumnIndex
                                ("facts"));
                        if (!TextUtils.isEmpty(oldFactsJSON)) {
                            oldFacts.putAll(JsonUtils.jsonToMap(oldFactsJSON));
                        }
                        // New keys overwrite stored keys with the same name, and stored keys
                        // absent from the new facts are kept. For example, stored {A:1,B:2} merged
                        // with {B:3} gives {A:1,B:3}.
                        oldFacts.putAll(reconciledParams);
                        JSONObject object = new JSONObject(oldFacts);
                        rValue.put("facts", object.toString());
                        String whereClause = "_id=?";
                        String[] filter = {String.valueOf(rFID)};
                        int rownum = 0;
                        if (database.database != null) {
                            rownum = database.database.update("reconciled_facts",
                                    rValue, whereClause, filter);
                        }
                        if (rownum > 0) {
                            factUpdateSuccess = true;
                        }
                    }
                    cursor.close();
                }
            }
            // The new facts are inserted on their own when there was no row, the query returned no
            // row, or the update changed no row.
            if (!factUpdateSuccess) {
                JSONObject object = new JSONObject(reconciledParams);
                rValue.put("facts", object.toString());
                if (database.database != null) {
                    database.database.insert("reconciled_facts", null, rValue);
                }
            }
            database.closeDatabase();
        }
        // record the time of this successful call.
        long resetMID;
        final LifecycleStore store = storage;
        // TaskScheduler subtracts this epoch-millisecond time from the current time to get the
        // time elapsed since the last successful call.
        resetMID = new Date().getTime();
        store.preferences.edit().putLong("last_successful_call_time", resetMID).apply();
        // clear re-trigger
        mCaller.timeSource.clearTrigger();
        mCaller.onResult(ServerCaller.Result.RESPONSE_SUCCESS);
    }
}
