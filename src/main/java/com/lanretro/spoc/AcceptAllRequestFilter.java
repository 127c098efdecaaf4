/*
 * Volley request filter that matches every request; given to cancelAll, it cancels everything
 * queued.
 */
package com.lanretro.spoc;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

class AcceptAllRequestFilter implements RequestQueue.RequestFilter {
    @Override
    public boolean apply(Request<?> request) {
        return true;
    }
}
