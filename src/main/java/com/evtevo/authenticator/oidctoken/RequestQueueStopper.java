/*
 * Stops the refresh context's own request queue as soon as any request on it finishes, whether it
 * succeeded or failed. This keeps the queue's dispatcher threads from outliving the single token
 * request sent through it.
 */
package com.evtevo.authenticator.oidctoken;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.lanretro.symlog.SymLog;

class RequestQueueStopper implements RequestQueue.RequestFinishedListener<String> {
    private static final String TAG = "auth.OidcClient";

    public final RefreshContext refreshContext;

    public RequestQueueStopper(RefreshContext refreshContext) {
        this.refreshContext = refreshContext;
    }

    @Override
    public final void onRequestFinished(Request<String> request) {
        SymLog.d(TAG, "Stopping the request queue");
        refreshContext.requestQueue.stop();
    }
}
