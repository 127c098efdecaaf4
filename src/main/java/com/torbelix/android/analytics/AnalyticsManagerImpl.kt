/*
 * Sends analytics events to Firebase Analytics and, when an AppsFlyer key is configured, to
 * AppsFlyer, with consent flags read from the default shared preferences deciding what goes out.
 * Construction derives the aggregator from the selector, computes the signing-certificate
 * fingerprint, sets up AppsFlyer unless externalAnalytics is set, then calls refreshSetup to load
 * the consent state. Every record overload builds an event through TEventFactoryImpl and passes it
 * to dispatchEvent. That method sends the event when enabled, caches it while terms are
 * unaccepted, or drops it otherwise. enable stores the collection flag, reloads state and, once
 * both flags hold, flushes the cache in arrival order.
 */
package com.torbelix.android.analytics

import android.content.Context
import android.content.pm.PackageManager
import androidx.preference.PreferenceManager
import com.appsflyer.AppsFlyerLib
import com.appsflyer.attribution.AppsFlyerRequestListener
import com.avast.android.core.app.AppSetup
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.ktx.Firebase
import com.google.firebase.perf.ktx.performance
import com.torbelix.android.utils.AppExecutor
import com.torbelix.android.utils.CryptoUtils
import com.torbelix.android.utils.Logger.ANALYTICS
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.ByteArrayInputStream
import java.security.MessageDigest
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.util.Locale
import javax.inject.Inject

class AnalyticsManagerImpl @Inject constructor(
  @ApplicationContext private val context: Context,
  appSetup: AppSetup,
  @AnalyticsSelector selector: String,
  @AnalyticsUserId userId: String,
  private val trackConfigs: RemoteConfigTracker,
  override val externalAnalytics: Boolean
) :
  AnalyticsManager {
  /**
   * These values are shared by all instances. cachedEvents is only touched inside
   * synchronized(cachedEvents).
   */
  companion object {
    internal var aggregator = 0L
    internal var fingerprint: String = ""
    private val cachedEvents = mutableListOf<TEvent>()
  }

  private var termsAccepted = false
  private var enabled = false
  /**
   * Null when the AppsFlyer key is blank, so every afAnalytics?. call below then does nothing.
   */
  private val afAnalytics: AppsFlyerLib? by lazy {
    if (appSetup.appsFlyerApiKey.isNotBlank())
      AppsFlyerLib.getInstance()
    else null
  }

  init {
    // The selector's UTF-8 bytes go through CryptoUtils.calculateHash and then
    // calculateMurmurHash.
    aggregator = CryptoUtils.calculateMurmurHash(CryptoUtils.calculateHash(selector.toByteArray(Charsets.UTF_8), 512L))
    // SHA-1 of the DER encoding of the first signing certificate, as uppercase hex pairs joined by
    // colons. Any exception is logged and gives an empty string.
    fingerprint = try {
      val pi = context.packageManager.getPackageInfo(
        context.packageName,
        PackageManager.GET_SIGNATURES
      )
      // If signatures is null, the !! throws, and the catch below turns that into an empty
      // fingerprint.
      val s = pi.signatures!![0].toByteArray()
      val cf = CertificateFactory.getInstance("X509")
      val c = cf.generateCertificate(ByteArrayInputStream(s)) as X509Certificate
      val md = MessageDigest.getInstance("SHA1")
      md.digest(c.encoded)
    } catch (e: Exception) {
      ANALYTICS.et(throwable = { e })
      null
    }?.run {
      val sb = StringBuilder()
      for (i in indices) {
        // toHexString sign-extends negative bytes. A byte of -1 gives "ffffffff", which the second
        // when trims to "ff". A byte of 10 gives "a", which the first when pads to "0a".
        var h = Integer.toHexString(get(i).toInt())
        h = when (h.length) {
          1 -> "0$h"
          else -> h
        }
        h = when (h.length) {
          in 3..Int.MAX_VALUE -> h.substring(h.length - 2, h.length)
          else -> h
        }
        sb.append(h.uppercase(Locale.US))
        // Colons go only between bytes. A 20-byte SHA-1 digest gives 20 pairs and 19 colons.
        if (i < size - 1) {
          sb.append(':')
        }
      }
      sb
    }?.toString() ?: ""
    afAnalytics?.setDebugLog(false)
    // With externalAnalytics set, AppsFlyer is never initialized here, and refreshSetup also skips
    // starting or stopping it.
    if (!externalAnalytics) {
      afAnalytics?.run {
        init(appSetup.appsFlyerApiKey, null, context)
        setCollectIMEI(false)
        setCollectAndroidID(false)
        setAppId(userId)
      }
    }
    // Runs after AppsFlyer init, because refreshSetup may start or stop AppsFlyer from the loaded
    // consent state.
    refreshSetup(context)
    ANALYTICS.v { "cert fingerprint: $fingerprint" }
    Firebase.analytics.setUserId(userId)
  }

  override val available: Boolean
    get() = true

  override val haltTracking: Boolean
    get() = false

  override val paidFeature: Boolean
    get() = false

  private val eventFactory = TEventFactoryImpl()

  override fun record(name: String, params: Map<String, Any>?) {
    dispatchEvent(eventFactory.create(name) as TEventImpl)
  }

  override fun recordImpression(screen: TrackedScreen, params: Map<String, Any>?) = recordImpression(screen.groupName, screen.id)

  override fun recordInteraction(screen: TrackedScreen, action: String, element: String?, params: Map<String, Any>?) =
    recordInteraction(screen.groupName, screen.id, action, element)

  override fun record(action: IT, suffix: String?, params: Map<String, Any>?) {
    dispatchEvent(eventFactory.create(action, suffix) as TEventImpl)
  }

  override fun recordImpression(screenGroup: String, screenId: Int, params: Map<String, Any>?) {
    dispatchEvent(eventFactory.impression(screenGroup, screenId) as TEventImpl)
  }

  override fun recordInteraction(screenGroup: String, screenId: Int, action: String, element: String?, params: Map<String, Any>?) {
    dispatchEvent(eventFactory.interaction(screenGroup, screenId, action, element) as TEventImpl)
  }

  /**
   * Checks isEnabled first, so an enabled instance sends at once whatever the terms flag says.
   */
  private fun dispatchEvent(event: TEventImpl) {
    if (haltTracking) {
      ANALYTICS.v { "won't record since we're on ALPHA version!" }
      return
    }
    try {
      when {
        isEnabled -> {
          ANALYTICS.v { "recording event $event" }
          Firebase.analytics.logEvent(event.name, event.bundle)
          // The listener only logs. An AppsFlyer failure does not undo the Firebase event already
          // logged.
          afAnalytics?.logEvent(context, event.name, event.toAppsFlyerEvent(), object :
            AppsFlyerRequestListener {
            override fun onSuccess() {
              ANALYTICS.v { "event $event recorded" }
            }

            override fun onError(code: Int, message: String) {
              ANALYTICS.v { "error recording event $event; code: $code, message: $message" }
            }
          })
        }

        // Held here until enable runs with both enabled and termsAccepted true.
        !termsAccepted -> synchronized(cachedEvents) {
          ANALYTICS.i { "won't record $event, caching and waiting for terms to be accepted" }
          cachedEvents.add(event)
        }

        else -> ANALYTICS.e { "won't record, instance not initialized or consent not granted! $this" }
      }
    } catch (e: Throwable) {
      ANALYTICS.et(throwable = { e })
    }
  }

  /**
   * Fresh install with externalAnalytics true: init is true, termsAccepted falls back to enabled
   * (false), and enabled becomes false || true = true.
   */
  private fun refreshSetup(context: Context) {
    if (haltTracking) {
      ANALYTICS.e { "not refreshing analytics setup since we're on ALPHA version!" }
      return
    }
    val pref = PreferenceManager.getDefaultSharedPreferences(context)
    // True only while the terms key has never been written, meaning no onboarding decision is
    // stored yet.
    val init = !pref.contains("Key.Splash.Init.TermsAccepted")
    termsAccepted = pref.getBoolean("Key.Splash.Init.TermsAccepted", enabled)
    enabled = pref.getBoolean("Tenta.Key.CEP.Enabled", termsAccepted) || (init && externalAnalytics)
    enableFirebaseInternal(enabled)
    if (!externalAnalytics) {
      when (enabled) {
        true -> afAnalytics?.start(context)
        else -> afAnalytics?.stop(true, context)
      }
    }
  }

  /**
   * Runs on AppExecutor's sync thread. When enabled, the installation ID is fetched asynchronously
   * and stored as a user property. When disabled, the property is cleared.
   */
  private fun enableFirebaseInternal(enabled: Boolean) {
    AppExecutor.launchOnSyncThread {
      try {
        if (enabled) {
          FirebaseInstallations.getInstance().id.addOnCompleteListener { task ->
            if (task.isSuccessful) {
              val installationId = task.result
              ANALYTICS.v { "firebase installation id: $installationId" }
              Firebase.analytics.setUserProperty("fb_installation_id", installationId)
            } else {
              ANALYTICS.e { "failed loading firebase installation id" }
            }
          }
        } else {
          Firebase.analytics.setUserProperty("fb_installation_id", null)
        }
        ANALYTICS.i { "firebase ${if (enabled) "enabled" else " disabled"} -- $Firebase.analytics" }
      } catch (e: Exception) {
        ANALYTICS.et(throwable = { e })
      }
    }
  }

  override fun enable(enabled: Boolean) {
    if (haltTracking) {
      ANALYTICS.e { "not ${if (enabled) "enabling" else "disabling"} analytics since we're on ALPHA version!" }
      return
    }
    // apply updates the in-memory preferences immediately, so the refreshSetup call below already
    // reads the new CEP value.
    PreferenceManager.getDefaultSharedPreferences(context).edit().run {
      putBoolean("Tenta.Key.CEP.Enabled", enabled)
      apply()
    }
    ANALYTICS.e { "CEP enabled: $enabled" }
    this.enabled = enabled
    Firebase.analytics.setAnalyticsCollectionEnabled(enabled)
    Firebase.performance.isPerformanceCollectionEnabled = enabled
    refreshSetup(context)
    // Config tracking and the cache flush need both flags, which refreshSetup has just reloaded
    // from preferences.
    if (enabled && termsAccepted) {
      trackConfigs(context)
      synchronized(cachedEvents) {
        // Removes from index 0, so events are sent oldest first. Each one is guarded on its own,
        // so one bad event is reported to Crashlytics without stopping the rest.
        while (cachedEvents.isNotEmpty()) {
          val event = cachedEvents.removeAt(0)
          try {
            dispatchEvent(event as TEventImpl)
          } catch (e: Exception) {
            ANALYTICS.et(throwable = { e })
            FirebaseCrashlytics.getInstance().recordException(IllegalArgumentException("Error recording cached event $event", e))
          }
        }
      }
    }
    ANALYTICS.i { "${if (enabled) "enabling" else " disabling"} -- ${state()}" }
  }

  override fun enableEarly() {
    // Only acts before the terms key exists, turning collection on for onboarding tracking ahead
    // of the consent decision.
    if (!PreferenceManager.getDefaultSharedPreferences(context).contains("Key.Splash.Init.TermsAccepted")) {
      ANALYTICS.v { "enabling analytics for external onboarding event tracking" }
      enable(true)
    }
  }

  override val isEnabled: Boolean
    get() = enabled

  override fun state(): String = "state: ${if (enabled) "enabled" else "disabled"};"
}
