/*
 * Lets a service be started from a PendingIntent that launches an activity. getPendingIntent wraps
 * the service Intent as an extra of an Intent aimed at this activity. When that activity starts,
 * onCreate unwraps the Intent, calls startService with it and finishes at once.
 */
package com.pritario.notification

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.lanretro.symlog.SymLog

/**
 * This activity is used to start a service...
 */
class ServiceActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        SymLog.d(TAG, "onCreate")
        // Without extras no service is started and the activity just closes.
        intent.extras?.let {
            val serviceIntent = it.get(EXTRA_INTENT) as Intent
            SymLog.d(TAG, "Start service: $serviceIntent")
            startService(serviceIntent)
        }

        finish()
    }

    companion object {
        private const val TAG = "ServiceActivity"
        private const val EXTRA_INTENT = "service_intent"


        fun getPendingIntent(
            context: Context,
            serviceIntent: Intent,
            requestCode: Int = 0,
            flags: Int = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        ): PendingIntent {
            val activityIntent = Intent(context, ServiceActivity::class.java)
            activityIntent.putExtra(EXTRA_INTENT, serviceIntent)

            // FLAG_UPDATE_CURRENT makes calls with the same requestCode share one PendingIntent.
            // That PendingIntent carries the service Intent from the latest call.
            return PendingIntent.getActivity(context, requestCode, activityIntent, flags)
        }
    }
}
