package com.torbelix.android.activities

import android.app.Activity
import android.content.Intent

/**
 * Starts the activity anew in a fresh task (its navigation rebuilt from scratch) and closes this one.
 */
fun restart(activity: Activity) {
    val intent = Intent(activity, activity.javaClass)
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
    activity.startActivity(intent)
    activity.finish()
}
