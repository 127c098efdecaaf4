/*
 * Sends one report of facts to the lifecycle server. The constructor reads the URL and HTTP verb
 * from properties, picks a trigger-time source by whether an event was given, copies the supplied
 * facts, and posts a MachineIdRunnable for its ServerCallerHelper on the main looper. onComplete,
 * the helper's callback, drops facts equal to the last reconciled set. When no event is given,
 * nothing is new and the stored timeHigh window has not passed, it reports DATA_NOT_SENT.
 * Otherwise it merges the facts, with two timestamps, into the helper's parameters and sends them
 * as JSON through a one-thread Volley queue. parseResponseInfo turns a server reply into
 * ScheduleParams.
 */
package com.lanretro.android.lifecycle;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.volley.Network;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.lanretro.propertymanager.PropertyManager;
import com.lanretro.symlog.SymLog;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 1. This class stuffs up outgoing Network requests with required parameters
 * 2. Extracts reschedule information from the response JSON
 */
class ServerCaller implements ServerCallerHelper.Callback {

    public final Context context;
    public final TriggerTracker timeSource;
    public final Event event;

    public final Facts facts = new Facts();
    public final ServerCallerHelper requester;
    public final String url;
    public final int method;

    public enum Result {
        RESPONSE_SUCCESS,
        RESPONSE_ERROR,
        RESPONSE_UNEXPECTED_JSON,
        DATA_NOT_SENT;
    }

    public ServerCaller(Context context, Event event, Map facts) {

        this.context = context;
        Properties properties = new PropertyManager().getProperties();
        this.url = new PropertyManager().getProperties().getProperty("lc.url");
        // The verb is POST only when lc.verb equals the string form of Volley's POST constant; any
        // other or missing value falls back to GET.
        this.method = String.valueOf(Request.Method.POST).equals(properties.getProperty("lc.verb"))
                ? Request.Method.POST : Request.Method.GET;
        this.event = event;
        // Without an event the trigger time comes from ReTriggerTracker; with one, an EventTracker
        // is bound to that event and supplies it.
        if (event == null) {
            timeSource = new ReTriggerTracker(context);
        } else {
            EventTracker tracker = new EventTracker(context);
            tracker.event = event;
            timeSource = tracker;
        }
        this.facts.putAll(facts);
        // The helper receives the event type, or null when the report is not tied to an event.
        requester = new ServerCallerHelper(context, event == null
                ? null : event.type, this);
        new Handler(Looper.getMainLooper()).post(new MachineIdRunnable(requester));
    }

    @Override
    public final void onComplete() {
        LifecycleStore store = new LifecycleStore(this.context);
        Facts facts = this.facts;
        EventDatabase db = store.database;
        db.open(false);
        Facts lastSentFacts = new Facts();
        SQLiteDatabase sqliteDb = db.database;
        Cursor cursor = null;
        if (sqliteDb != null) {
            // The query has no selection, so only the first returned row is used as the last
            // reconciled fact set.
            cursor = sqliteDb.query("reconciled_facts", new String[] {"facts"}, null, null, null, null, null);
        }
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                String factStr = cursor.getString(cursor.getColumnIndex("facts"));
                if (!TextUtils.isEmpty(factStr)) {
                    lastSentFacts.putAll(JsonUtils.jsonToMap(factStr));
                }
            }
            cursor.close();
        }
        db.close();

        // Facts already sent with the same value are dropped, so only new or changed facts count
        // toward deciding whether to send.
        facts.removeKeysWithEqualValues(lastSentFacts);

        // The skip needs all three conditions. For example, with timeHigh of 86400000 ms and a
        // last success one hour ago, an event-less call with no new facts is skipped. A missing
        // preference reads as 0, so the elapsed time is the full epoch time.
        if (event == null
                && facts.isEmpty()
                && new Date().getTime() - store.preferences.getLong("last_successful_call_time", 0L)
                <= store.loadParameters().timeHigh) {
            SymLog.d("ServerCaller", "Data sending not performed");
            onResult(Result.DATA_NOT_SENT);
            return;
        }

        // add all required fields
        facts.put("ctt", String.valueOf(timeSource.getTriggerTime()));
        facts.put("cst", String.valueOf(System.currentTimeMillis()));

        Map<String, String> params = requester.parameters;
        params.putAll(facts);

        // Null fact values are sent as the literal string "null", so their keys still appear in
        // the JSON body.
        Map<String, String> newParams = new HashMap<>();
        for( Map.Entry<String, String> pairs : params.entrySet()) {
            String fact = pairs.getValue();
            newParams.put(pairs.getKey(), (fact == null) ? "null" : fact);
        }

        JSONObject data = new JSONObject(newParams);

        SymLog.d("ServerCaller", String.format("Sending data to server : [%s] [%s]", url, data.toString()));

        File cacheDir = new File(this.context.getCacheDir(), "volley_lifecycle");
        Network network = new BasicNetwork(new HurlStack());
        // The queue uses a single network thread and a cache under volley_lifecycle;
        // CacheClearListener is attached before the request is added.
        RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDir), network, 1);
        queue.addRequestFinishedListener(new CacheClearListener(queue));
        queue.add(new ServerRequest(this, method, url, data,
                new ServerResponseListener(this, queue, store),
                new ServerErrorListener(this, queue)));
        queue.start();
    }

    public void onResult(Result result) {
    }

    /**
     * SC falls back to the stored schedule code, while TL, TM and TU each default to 0
     * independently. For example, {"SC":"x","TU":5} yields code x, low 0, mid 0, high 5.
     */
    public static ScheduleParams parseResponseInfo(ServerCaller s,
                                            JSONObject response) throws JSONException {
        ScheduleParams params = new ScheduleParams();

        // use the stored schedule code if the response has none
        String defaultCode = s.requester.store.loadParameters().scheduleCode;

        params.scheduleCode =
                response.has("SC") ? response.getString("SC") : defaultCode;
        params.timeLow = response.has("TL") ? response.getLong("TL") : 0L;
        params.timeMid = response.has("TM") ? response.getLong("TM") : 0L;
        params.timeHigh = response.has("TU") ? response.getLong("TU") : 0L;

        return params;
    }
}
