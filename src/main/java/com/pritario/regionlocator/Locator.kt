/*
 * Finds the device location through LocationManager in one of two ways. It can pick the best
 * cached fix across all enabled providers, or wait for one fresh fix from a named provider. Both
 * ways first check PERMISSION_LOCATION through PermissionUtils and stop early if that check fails.
 * The fresh-fix way registers a TimedLocationListener on the main looper. That listener races the
 * first fix or a provider shutdown against a timeout and gives the caller's LocatorListener a
 * single outcome.
 */
package com.pritario.regionlocator

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import com.pritario.permission.PermissionUtils
import com.lanretro.symlog.SymLog

/**
 * A class to provide location of Android device. It will use
 *  * [LocationManager] to get the location.
 *  * [PackageManager.PERMISSION_GRANTED] is required to acquire the location.
 *
 * To get the location of your Android device, use
 *  1. [.getCurrentLocation] or
 *  1. [.getBestLastKnownLocation]
 */
class Locator(context: Context) {

    private val context: Context = context.applicationContext
    private val locationManager = this.context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    interface LocatorListener {
        fun onSuccess(location: Location)
        fun onFailure(provider: String, failureReason: Int)
    }

    /**
     * Get the best last known location from available location providers.
     *
     * @return Return the best last known location if any. Or return `null` if
     * either location service is not provided or if location permission
     * is not granted
     */
    @SuppressLint("MissingPermission")
    fun getBestLastKnownLocation(): Location? {
        val hasLocationPermission = PermissionUtils().hasSelfPermission(context, PERMISSION_LOCATION)
        if (!hasLocationPermission) {
            SymLog.d(TAG, "Location permission is not granted.")
            return null
        }

        // Folds the cached fixes of all enabled providers into one. The first non-null fix is
        // taken as it is, and each later fix replaces it only under the time and accuracy rules
        // below.
        var bestKnownLocation: Location? = null

        val enabledProviders = locationManager.getProviders(true)
        for (provider in enabledProviders) {
            SymLog.v(TAG, "Get location from provider: $provider")
            val location = locationManager.getLastKnownLocation(provider)
            if (location != null) {
                bestKnownLocation = bestKnownLocation?.let {
                    // Time decides first when two fixes are more than two minutes apart. A fix
                    // 150000 ms newer wins outright and one 150000 ms older is dropped, whatever
                    // their accuracy.
                    val timeDelta = location.time - it.time
                    val isSignificantlyNewer = timeDelta > TWO_MINUTES
                    val isSignificantlyOlder = timeDelta < -TWO_MINUTES
                    val isNewer = timeDelta > 0

                    if (isSignificantlyNewer) {
                        location
                    } else if (isSignificantlyOlder) {
                        it
                    } else {
                        // Within two minutes, the smaller accuracy radius wins, and a delta under
                        // one whole metre counts as neither better nor worse. Example: the held
                        // fix is 50 m and the candidate is one minute newer at 120 m. The delta is
                        // 70, which is less accurate but within 200, so the candidate wins only
                        // when both fixes came from the same provider.
                        val accuracyDelta = (location.accuracy - it.accuracy).toInt()
                        val isLessAccurate = accuracyDelta > 0
                        val isMoreAccurate = accuracyDelta < 0
                        val isSignificantlyLessAccurate = accuracyDelta > 200
                        val isFromSameProvider = location.provider == it.provider

                        if (isMoreAccurate) {
                            location
                        } else if (isNewer && !isLessAccurate) {
                            location
                        } else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
                            location
                        } else {
                            it
                        }
                    }
                } ?: location
            }
        }

        return bestKnownLocation
    }

    /**
     * Get the current location from specified location provider.
     *
     * @param provider The location provider
     * [android.location.LocationManager.GPS_PROVIDER]
     * @param timeout The maximum time in millisecond to wait before returning
     * failure result
     * @param listener The listener for callback
     */
    @SuppressLint("MissingPermission")
    fun getCurrentLocation(provider: String, timeout: Long, listener: LocatorListener) {

        // These checks run in this order. Each one reports its own code and returns before any
        // listener exists, so no timeout starts in these cases.
        if (!PermissionUtils().hasSelfPermission(context, PERMISSION_LOCATION)) {
            SymLog.i(TAG, "Location permission is not granted.")
            listener.onFailure(provider, FAILURE_NO_PERMISSION)
            return
        }
        if(!isLocationServiceOn(context)){
            SymLog.i(TAG, "Location service is off.")
            listener.onFailure(provider, FAILURE_SERVICE_OFF)
            return
        }
        if (!locationManager.isProviderEnabled(provider)) {
            SymLog.i(TAG, "Location provider $provider is not enabled")
            listener.onFailure(provider, FAILURE_PROVIDER_NOT_ENABLED)
            return
        }

        // Building the listener starts its timeout at once. Minimum time and distance of 0 take
        // the first fix the provider produces. Fixes and the timeout are both handled on the main
        // looper, so deliverResult never runs twice at the same moment.
        val locationListener =
            TimedLocationListener(locationManager, provider, listener, timeout)
        locationManager.requestLocationUpdates(provider, 0, 0f, locationListener, Looper.getMainLooper())
    }

    class TimedLocationListener(
        private val mLocMgr: LocationManager,
        private val mProvider: String,
        private var mListener: LocatorListener?,
        timeout: Long
    ) : LocationListener {

        private val handler: Handler = Handler(Looper.getMainLooper())
        private val timeoutRunnable = Runnable {
            SymLog.d(TAG, "Locate timeout for provider $mProvider")
            deliverResult(null, FAILURE_TIMEOUT)
        }

        init {
            handler.postDelayed(timeoutRunnable, timeout)
        }

        /**
         * Each call first unregisters from the manager. A null mListener means a result has
         * already gone out, so the call stops there. Otherwise it cancels the pending timeout
         * before reporting, so a fix is never followed by a timeout failure.
         */
        fun deliverResult(location: Location?, failureType: Int) {
            mLocMgr.removeUpdates(this)

            val l = mListener ?: return
            handler.removeCallbacks(timeoutRunnable)
            if (location != null) {
                l.onSuccess(location)
            } else {
                l.onFailure(mProvider, failureType)
            }
            // make sure no callback will be invoked subsequently
            mListener = null
        }

        override fun onLocationChanged(location: Location) {
            SymLog.v(TAG, "Got location from $mProvider : $location")
            deliverResult(location, FAILURE_OK)
        }

        /**
         * Only disabling the provider being watched ends the wait.
         */
        override fun onProviderDisabled(provider: String) {
            if (this.mProvider == provider) {
                deliverResult(null, FAILURE_PROVIDER_NOT_ENABLED)
            }
        }

        override fun onProviderEnabled(provider: String) {
        }

        override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {
        }
    }

    companion object {
       private const val TAG = "RegionLocator"
       private const val TWO_MINUTES = 120000L

       /**
        * Used only with a non-null location, so it never reaches onFailure.
        */
       private const val FAILURE_OK = 0
       const val FAILURE_PROVIDER_NOT_ENABLED = 1
       const val FAILURE_TIMEOUT = 2
       const val FAILURE_NO_PERMISSION = 3
       const val FAILURE_SERVICE_OFF = 4

       val PERMISSION_LOCATION = arrayOf(
           Manifest.permission.ACCESS_FINE_LOCATION,
           Manifest.permission.ACCESS_COARSE_LOCATION,
           Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
       )

        /**
         * A LOCATION_MODE of 0 means location is off, and a missing setting also counts as off.
         */
        fun isLocationServiceOn(ctx: Context): Boolean {
            var state = 0
            try{
                state = Settings.Secure.getInt(ctx.contentResolver, Settings.Secure.LOCATION_MODE)
            }catch (e: Settings.SettingNotFoundException){
                return false
            }
            return state != 0
        }
    }
}
