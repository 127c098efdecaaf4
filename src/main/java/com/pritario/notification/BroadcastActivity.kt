/*
 * Lets a broadcast be fired from a PendingIntent that launches an activity. getPendingIntent wraps
 * the target Intent as an extra of an Intent aimed at this activity. When that activity starts,
 * onCreate unwraps the Intent, sends it as a broadcast and finishes at once.
 */
package com.pritario.notification

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.lanretro.symlog.SymLog

/**
 * This activity is used to send a broadcast...
 */
class BroadcastActivity: AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        SymLog.d(TAG, "onCreate")
        // Without extras nothing is sent and the activity just closes.
        intent.extras?.let {
            SymLog.d(TAG, "Send Broadcast: ${it.get(EXTRA_INTENT) as Intent}")
            sendBroadcast(it.get(EXTRA_INTENT) as Intent)
        }

        finish()
    }

    companion object {
        private const val TAG = "BroadcastActivity"
        private const val EXTRA_INTENT = "broadcast_intent"


        fun getPendingIntent(
            context: Context,
            broadcastReceiverIntent: Intent,
            requestCode: Int = 0,
            flags: Int = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        ): PendingIntent {
            val activityIntent = Intent(context, BroadcastActivity::class.java)
            activityIntent.putExtra(EXTRA_INTENT, broadcastReceiverIntent)
            // FLAG_UPDATE_CURRENT makes calls with the same requestCode share one PendingIntent.
            // That PendingIntent carries the extra from the latest call, so the earlier target
            // Intent is replaced.
            return PendingIntent.getActivity(context, requestCode, activityIntent, flags)
        }
    }
}
