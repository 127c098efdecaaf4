package com.lanretro.android.lifecycle;

import android.content.Context;

import java.util.HashMap;

/**
 * Class stores the Schedule's parameters.
 */
class ParamStore {

    /**
     * Store for parameter values.
     */
    public final HashMap entries = new HashMap();

    /**
     * The current context of the application calling the SDK.
     */
    public final Context context;


    /**
     * Constructor
     */
    public ParamStore(Context context) {
        // Only the context is kept. entries starts empty.
        this.context = context;

    }
}
