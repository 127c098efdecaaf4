/*
 * Unpacks an internal bump broadcast into a BumpTask and posts it to SPOC's handler, so the
 * delivery work runs on that handler's thread after onReceive returns. Intents are ignored while
 * spoc.bumpReceiver is null. Missing int extras become -1, and a missing entity or payload extra
 * becomes null.
 */
package com.lanretro.spoc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BumpReceiver extends BroadcastReceiver {

    public final SPOC spoc;

    public BumpReceiver(SPOC spoc) {
        this.spoc = spoc;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (spoc.bumpReceiver == null) {
            return;
        }

        int type = intent.getIntExtra("com.lanretro.spoc.EXTRA_TYPE", -1);
        String entityId = intent.getStringExtra("com.lanretro.spoc.EXTRA_ENTITY_ID");
        int channel = intent.getIntExtra("com.lanretro.spoc.EXTRA_CHANNEL", -1);
        int revision = intent.getIntExtra("com.lanretro.spoc.EXTRA_REVISION", -1);
        byte[] payload = intent.getByteArrayExtra("com.lanretro.spoc.EXTRA_PAYLOAD");

        spoc.handler.post(new BumpTask(type, channel, revision, spoc, entityId, payload));
    }
}
