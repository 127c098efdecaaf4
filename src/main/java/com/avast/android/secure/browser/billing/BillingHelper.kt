/*
 * Sets up the app's billing stack at startup: a separately named Firebase app for SPOC, the
 * property, lifecycle, account and licensing libraries, then an App instance whose features are
 * driven by the licensing feature's setup status. initBilling is the entry point, and it reads
 * both lazy fields, so the Firebase app and the analytics helper are built on that call rather
 * than on injection. Feature start and stop run in the App's lifecycle scope, so initBilling
 * returns before licensing setup completes.
 */
package com.avast.android.secure.browser.billing

import android.app.Application
import android.content.Context
import androidx.lifecycle.asFlow
import androidx.lifecycle.lifecycleScope
import com.avast.android.core.app.AppSetup
import com.avast.android.secure.browser.billing.analytics.AnalyticsHelper
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.pritario.appsdk.App
import com.pritario.appsdk.FeatureStatus
import com.pritario.appsdk.requireApp
import com.evtevo.authenticator.account.AccountManager
import com.evtevo.authenticator.account.AccountManagerConfig
import com.lanretro.android.lifecycle.Lifecycle
import com.lanretro.nlt.NortonLicensing
import com.lanretro.propertymanager.PropertyManager
import com.lanretro.spoc.SPOC
import com.torbelix.android.utils.LinkManager
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class BillingHelper @Inject constructor(
    @ApplicationContext private val context: Context,
    appSetup: AppSetup
) {

    /**
     * Built only when initBilling reads it, as that method's last step.
     */
    private val analyticsHelper = lazy { AnalyticsHelper(context.requireApp()) }
    /**
     * Lazy, so FirebaseApp.initializeApp runs only once per instance; Firebase rejects a second
     * app with the same name, and the Singleton scope also keeps it to one instance.
     */
    private val spocFirebaseApp = lazy {
        // A separate Firebase app instance dedicated to SPOC.
        val propertyManager = PropertyManager()

        // A missing apiKey, applicationId, databaseUrl or gcmSenderId property throws
        // NullPointerException here; projectId is the only value passed on exactly as it was read.
        val apiKey = propertyManager.getProperty("firebase.spoc.api.key")!!
        val projectId = propertyManager.getProperty("firebase.spoc.project.id")
        val applicationId = propertyManager.getProperty("firebase.spoc.application.id")!!
        val databaseUrl = propertyManager.getProperty("firebase.spoc.database.url")!!
        val gcmSenderId = propertyManager.getProperty("firebase.spoc.gcm.sender.id")!!

        val options = FirebaseOptions.Builder()
            .setApiKey(apiKey)
            .setProjectId(projectId)
            .setApplicationId(applicationId)
            .setDatabaseUrl(databaseUrl)
            .setGcmSenderId(gcmSenderId)
            .build()

        return@lazy FirebaseApp.initializeApp(context, options, "spocFirebaseApp")
    }

    fun initBilling(application: Application?) {
        val app = App(context, LinkManager.current().deeplinkScheme)

        // Runs before the next line forces spocFirebaseApp, whose initializer reads its properties
        // through PropertyManager.
        PropertyManager.init(context)
        SPOC.getInstance().init(context, spocFirebaseApp.value)
        Lifecycle.init(context, true)

        AccountManagerConfig(context).apply {
            setUserAgent(PropertyManager().userAgent)
        }

        AccountManager.init(context)

        NortonLicensing.init(context)

        app.onCreate()

        val licensingFeatureId = "licensing"

        // Only the licensing feature is created at first; the rest are created once its setup
        // reports DONE.
        app.createFeatures(setOf(licensingFeatureId))
        val licensingFeature = app.features.firstOrNull { it.featureId == licensingFeatureId }
        val licensingSetup = licensingFeature?.setup

        // Starts/stops all the features based on the setup status of the licensing feature
        app.lifecycleScope.launch {
            // If there is no licensing feature or it has no setup status, the App is stopped once
            // and no further features are created.
            if (licensingSetup != null) {
                // Repeated statuses are dropped, so the sequence DONE, DONE, then any other status
                // gives one onStart and createFeatures, followed by one onStop.
                licensingSetup.asFlow()
                    .distinctUntilChanged()
                    .collect {
                        { "nortonApp setup state: $it" }
                        when (it) {
                            FeatureStatus.Setup.DONE -> {
                                { "licensing feature ready, creating all features" }
                                app.onStart()
                                app.createFeatures()
                            }
                            else -> {
                                app.onStop()
                            }
                        }
                    }
            } else {
                app.onStop()
            }
        }
        analyticsHelper.value.initializeAnalytics()
    }


    companion object {
        const val GOOGLE_PLAY_PROVIDER_NAME = "GOOGLE_PLAY"
        const val AVG_PROVIDER_NAME = "AVG_ACCOUNT"
    }
}
