/*
 * Reacts to a network change broadcast: when spoc.cacheDb reports the network available, SPOC
 * re-registers with true passed to reregister; otherwise SPOC is shut down with false. The
 * receiver keeps no state of its own beyond the SPOC it acts on.
 */
package com.lanretro.spoc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanretro.symlog.SymLog;

class NetworkChangeReceiver extends BroadcastReceiver {

    public final SPOC spoc;

    public NetworkChangeReceiver(SPOC spoc) {
        this.spoc = spoc;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (spoc.cacheDb.isNetworkAvailable()) {
            SymLog.d("SPOC", "NetworkChangeReceiver: network status change to connected");
            spoc.reregister(true);
        } else {
            SymLog.d("SPOC", "NetworkChangeReceiver: network status change to disconnected.");
            SymLog.d("SPOC", "SPOC is running, stop it");
            spoc.shutdown(false);
        }
    }
}
