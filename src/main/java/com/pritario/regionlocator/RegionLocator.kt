/*
 * Works out a country code for the device and keeps it in private shared preferences. getCountry
 * tries sources in a fixed order (cached value, SIM, IP geolocation over Volley, then locale) and
 * uses the first code of length 2 or 3, falling back to "US". It then writes the chosen code back
 * to the cache, so later calls usually return at the first step without any network request.
 */
package com.pritario.regionlocator

import android.content.Context
import android.content.SharedPreferences
import android.telephony.TelephonyManager
import androidx.annotation.VisibleForTesting
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.lanretro.propertymanager.PropertyManager
import com.lanretro.symlog.SymLog
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Provide the country information for the current device
 *
 * @param requestQueue The volley request queue.
 * @param timeoutInMs Timeout for the volley request to get geo api
 */
open class RegionLocator(
    private val context: Context,
    private val requestQueue: RequestQueue,
    private val timeoutInMs: Int = 10000
) {
    private val sharedPreference: SharedPreferences by lazy {
        context.getSharedPreferences(
            "RegionLocator", Context.MODE_PRIVATE
        )
    }

    /**
     * Resolved once, on the first IP lookup; the property value wins, otherwise the built-in URL
     * is used.
     */
    private val geoApiUrl by lazy {
        PropertyManager().getProperty("pingo.geoapi.v2.url")
            ?: "https://geolocation.example/api/v2/GeoLocation"
    }

    fun getLocaleCountry(): String = context.resources.configuration.locales[0].country

    fun getSimCountry(): String {
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        return tm.simCountryIso
    }

    open fun getCachedCountry(): String =
        sharedPreference.getString("Country", "")!! //Use "" as default value

    /**
     * Returns the first valid source. For example, with an empty cache and SIM ISO "de", it
     * returns "de" and caches it, and the IP request is never sent.
     */
    suspend fun getCountry(): String {
        fun isValidCountry(country: String) =
            country.length == 2 || country.length == 3 //Check for Alpha-2 or Alpha-3 code

        var ipCountry = ""
        val country = when {
            isValidCountry(getCachedCountry()) -> getCachedCountry().apply {
                SymLog.d(TAG, "Returns cached country, country = $this")
            }

            isValidCountry(getSimCountry()) -> getSimCountry().apply {
                SymLog.d(TAG, "Returns sim card country, country = $this")
            }

            // The network lookup runs only when the cache and SIM fail; `also` keeps its result so
            // the request is not repeated to build the return value.
            isValidCountry(getIpCountry().also { ipCountry = it }) -> ipCountry.apply {
                SymLog.d(TAG, "Returns ip address country, country = $this")
            }

            isValidCountry(getLocaleCountry()) -> getLocaleCountry().apply {
                SymLog.d(TAG, "Returns locale country, country = $this")
            }

            else -> "US" //default to "US"
        }
        // Skips the preferences write when the cached value already matches.
        if (getCachedCountry() != country) {
            setCachedCountry(country)
        }
        return country
    }

    @VisibleForTesting
    internal suspend fun getIpCountry(): String = suspendCoroutine { continuation ->
        requestQueue.start()
        val request = GsonRequest(
                Request.Method.GET,
                geoApiUrl,
                mutableMapOf("X-NLOK-USER-AGENT" to PropertyManager().userAgent),
                null,
                timeoutInMs,
                CountryEmbargoInfo::class.java,
                Response.Listener<CountryEmbargoInfo> {
                    SymLog.d(TAG, "Detected country by IP. Country code = ${it.countryCode}")
                    // The queue is started per lookup and stopped in both listeners, so each call
                    // leaves it stopped.
                    requestQueue.stop()
                    continuation.resume(it.countryCode)
                },
                Response.ErrorListener {
                    SymLog.e(TAG, "Failed to get country", it)
                    requestQueue.stop()
                    // Resuming with "" fails the length check in getCountry, so a failed request
                    // falls through to the locale.
                    continuation.resume("")
                }
        )
        requestQueue.add(request)
    }

    open fun setCachedCountry(value: String) {
        sharedPreference.edit().putString("Country", value).apply()
    }

    companion object {
        private const val TAG = "RegionLocator"
    }
}
