package com.evtevo.authenticator.oidctoken.volley;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/*
 * VolleyRequestHelper is a helper class to generate a new volley RequestQueue.
 * @parameter context the context whose cache dir is used
 */
public class VolleyRequestHelper {

    /**
     * Each call builds a new queue with a single network thread. Requests are dispatched one at a
     * time and only after start() is called.
     */
    public static RequestQueue newRequestQueue(@NonNull Context context) {
        /*
         * make sure we use our cache dir.
         */
        RequestQueue queue = new RequestQueue(new DiskBasedCache(new File(
                context.getCacheDir(), "XAppSsoVolley")), new BasicNetwork(new HurlStack()), 1);
        return queue;
    }
}
