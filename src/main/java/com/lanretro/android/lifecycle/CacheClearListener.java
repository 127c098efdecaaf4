package com.lanretro.android.lifecycle;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

/**
 * Listener that evicts the content of request cache.
 */
class CacheClearListener implements RequestQueue.RequestFinishedListener<Object> {
    /**
     * The queue whose cache is to be cleared.
     */
    public final RequestQueue queue;

    /**
     * Constructor
     */
    public CacheClearListener(RequestQueue queue) {
        this.queue = queue;
    }

    /**
     * Handler that is called after any request is finished. Cache is cleared each time.
     */
    @Override
    public final void onRequestFinished(Request<Object> request) {
        // The whole cache is cleared after every finished request, successful or not, so no
        // response is served from cache later.
        queue.getCache().clear();
    }
}
