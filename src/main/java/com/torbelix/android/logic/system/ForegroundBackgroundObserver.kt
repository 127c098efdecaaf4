/*
 * Reacts to lifecycle events of the owner it is attached to. On start it launches
 * CloseDetectorService through ServiceManager, so swipe-away detection is active. On stop it tells
 * the PIN manager that the app moved to the background, and it ignores other events.
 */
package com.torbelix.android.logic.system

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.torbelix.android.logic.ServiceManager
import com.torbelix.android.pincode.retrievePinManager

class ForegroundBackgroundObserver(private val context: Context): LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when(event) {
            Lifecycle.Event.ON_START -> {
                ServiceManager.startService(context, CloseDetectorService::class.java)
            }
            Lifecycle.Event.ON_STOP -> {
                retrievePinManager(context).moveToBackground()
            }
            else -> { }
        }
    }
}
