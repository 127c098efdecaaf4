package com.lanretro.android.lifecycle;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanretro.symlog.SymLog;

/**
 * Handles the error encountered during server interaction.
 */
class ServerErrorListener implements Response.ErrorListener {

    private static final String TAG = "ServerCaller";

    /**
     * The instance that was used to send the request
     * and waiting for a response.
     */
    public final ServerCaller caller;
    /**
     * Holds all request to the server. Is stopped when
     * error occurs.
     */
    public final RequestQueue queue;

    /**
     * Constructor
     */
    public ServerErrorListener(ServerCaller caller, RequestQueue queue) {
        this.caller = caller;
        this.queue = queue;
    }

    /**
     * Receives the reported error and handles it.
     */
    @Override
    public final void onErrorResponse(VolleyError error) {
        final ServerCaller mCaller = caller;
        // The queue is stopped so nothing more is sent with it.
        queue.stop();
        SymLog.e(TAG, "Error occurred" + error.toString());

        // TaskExecutor treats this result as non-success and adds a 10-minute retry delay.
        mCaller.onResult(ServerCaller.Result.RESPONSE_ERROR);
    }
}
