package com.pritario.permission;

import android.content.Intent;

/**
 * Holds one intent for all listeners; the most recent write wins.
 */
class PendingIntentStore {

    // activity to start once the listening service gets connected
    public static Intent pendingIntent;

    public PendingIntentStore() {}

}
