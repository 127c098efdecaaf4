package com.torbelix.android.logic

import android.content.Context
import android.content.Intent
import kotlin.jvm.JvmStatic

/**
 * Simple static class helping starting intent services
 */
object ServiceManager{
    /**
     * Start an intent services
     *
     * @param context the context to start with
     * @param service the service to start with
     *
     * @return if the service was started
     */
    fun startService(context: Context, service: Class<*>): Boolean {
        return startService(context, Intent(context, service))
    }
    /**
     * Start an intent services
     *
     * @param context the context to start with
     * @param serviceIntent the service intent to start with
     *
     * @return if the service was started
     */
    @JvmStatic
    fun startService(context: Context, serviceIntent: Intent): Boolean {

        // Any exception, including IllegalStateException, is reported as false rather than thrown.
        try {
            val service = context.startService(serviceIntent)
            // Counts as started only if startService returned the component the intent named. A
            // null result means no matching service was found.
            if (service == null || service != serviceIntent.component) {
                return false
            }
        } catch(e: IllegalStateException){
            return false
        } catch(e: Exception){
            return false
        }
        return true
    }
}
