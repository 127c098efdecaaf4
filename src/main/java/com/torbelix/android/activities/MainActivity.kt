/*
 * Runs the app's main screen. On creation it asks for notification permission, reacts to a stored
 * resetting flag, sets up navigation and then routes the launch intent; later intents arrive
 * through onNewIntent. Both paths use handleIntent. It first ends any open action mode, then
 * forwards Firebase Cloud Messaging extras to the message center. It then either navigates to an
 * in-app deep link or passes any other URI to handleBrowserUrl, which proposes it to
 * MainContentViewModel. After handling, the activity's intent is replaced with an empty
 * ACTION_MAIN intent, so later reads of getIntent no longer see the handled data.
 */
package com.torbelix.android.activities

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.view.ActionMode
import androidx.core.content.ContextCompat
import androidx.navigation.NavOptions
import androidx.preference.PreferenceManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.torbelix.android.core.R
import com.torbelix.android.data.DataManager
import com.torbelix.android.data.PrefLiterals
import com.torbelix.android.foreground.MainContentViewModel
import com.torbelix.android.fragments.main.ProgressBottomFragment
import com.torbelix.android.messaging.retrieveMessageCenter
import com.torbelix.android.mimic.MimicVpnService
import com.torbelix.android.pincode.retrievePinManager
import com.torbelix.android.repo.utils.retrieveGlobalPropsRepository
import com.torbelix.android.utils.BrandedInitializer
import com.torbelix.android.utils.LinkManager
import com.torbelix.android.utils.Logger
import com.torbelix.android.utils.TentaUtils
import com.torbelix.android.vpn.vpncenter.VpnSyncWorkManager
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.runBlocking

/**
 * Main activity: hosts the navigation graph and handles incoming intents
 * (deep links, browser urls and firebase cloud messages).
 */
@AndroidEntryPoint(ATentaActivity::class)
class MainActivity() : Hilt_MainActivity() {

    // region Properties
    private val contentViewModel: MainContentViewModel by viewModels()

    /**
     * Set by onSupportActionModeStarted and cleared by onSupportActionModeFinished. It is non-null
     * only while an action mode is open, so handleIntent can close that mode first.
     */
    private var activeActionMode: ActionMode? = null
    // endregion


    // region Permissions
    /* launcher for the notification permission request */
    private val permissionLauncher =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted ->
            onNotificationPermissionResult(isGranted)
        }
// endregion


    // region intents
    /**
     * central place for handling incoming intents
     */
    fun handleIntent(intent: Intent?) {
        if (intent != null) {
            // NOTE:   this will ensure we are not in an action mode
            //         when we handle a new intent
            activeActionMode?.run {
                // Errors from finishing the action mode are only logged, so a failure here does
                // not stop the intent from being handled.
                try {
                    finish()
                } catch (e: Exception){
                    Logger.NAV.t{e}
                }
            }
            val navController = navController
            // With no current destination nothing can be navigated. The intent is only logged to
            // Crashlytics, and getIntent is left unchanged because the reset at the end of this
            // block is skipped.
            if (navController?.currentDestination == null) {
                FirebaseCrashlytics.getInstance().log("Can't handle intent $intent, navController $navController, currentDestination is null. ")
            } else {

                val uri = intent.data
                // A zone id of 0 is used when the extra is absent, and it is passed on to
                // handleBrowserUrl unchanged.
                val zoneId = intent.getLongExtra("zone_id", 0L)

                // check for firebase cloud messaging
                intent.extras?.run {
                    // A cloud message is handled only when both the message id and message extras
                    // are present. Both values are trimmed first, and a blank value after trimming
                    // counts as not handled.
                    getString("google.message_id")?.trim()?.let { id ->
                        getString("message")?.trim()?.let { msg ->
                            val handled =
                                if (id.isBlank() || msg.isBlank()) {
                                    false  // empty firebase message
                                } else {
                                    try {
                                        // The message center gets the key "FCM.intent." plus the
                                        // id, and the message text as UTF-8 bytes. Its Boolean
                                        // result becomes the handled flag that is logged below.
                                        applicationContext.retrieveMessageCenter().handleMessage("FCM.intent.$id", msg.toByteArray(Charsets.UTF_8))
                                    } catch (e: Exception) {
                                        // Any exception from the message center is recorded in
                                        // Crashlytics and treated as not handled, so a bad message
                                        // cannot abort intent handling.
                                        FirebaseCrashlytics.getInstance().log("TNT-4381: error handling message: $id :: $msg")
                                        false
                                    }
                                }
                            Logger.FCM.i { "message ${if (handled) "" else "NOT "}handled: $id :: $msg" }
                        }
                    }
                }

                // check for uri
                uri?.let {
                    // Only a scheme equal to the LinkManager deep link scheme counts as a deep
                    // link. Every other scheme, including http or https, takes the browser URL
                    // branch.
                    val isDeeplink = LinkManager.current().deeplinkScheme == it.scheme

                    Logger.NAV.d { "handling intent. deeplink?: $isDeeplink" }

                    if (isDeeplink) {
                        // deep linking
                        try {
                            Logger.NAV.i { "handling deep link from $intent" }
                            // popUpTo nav_main with inclusive false clears everything above the
                            // main destination but keeps main. Pressing back from the deep link
                            // target therefore returns to main.
                            val navOptions =
                                NavOptions.Builder().setPopUpTo(R.id.nav_main, false, false).build()
                            navController.navigate(intent.data!!, navOptions)
                            // clear the handled deep link intent
                            setIntent(Intent(Intent.ACTION_MAIN, null))
                        } catch (e: Exception) {
                            Logger.NAV.t{e}
                        }
                    } else {
                        // browser url
                        handleBrowserUrl(zoneId, uri.toString())
                        // The URL is proposed to the view model before navigating. Main then picks
                        // it up once it is shown, and a failed navigation still leaves the
                        // proposal in place.
                        try {
                            // navigate to main to get ready to handle the URL
                            navController.navigate(R.id.nav_main)
                        } catch (e: Exception) {
                            Logger.NAV.t{e}
                        }
                    }
                } ?: run {
                    //  nothing to handle!
                    Logger.NAV.d { "not handling intent. Main intent?: ${if (intent.action == Intent.ACTION_MAIN) "Y" else "N. Non null intent with no uri $intent"} " }
                }
                setIntent(Intent(Intent.ACTION_MAIN, null))
            }
        }
    }

    /**
     * Proposes a URL and its zone id to MainContentViewModel. If navController is null, the !!
     * throws before proposeContent runs; the exception is caught and logged, so nothing is
     * proposed.
     */
    fun handleBrowserUrl(zoneId: Long, url: String) {
        try {
            val current = navController!!.currentDestination
            Logger.NAV.d { "we have a url in ${TentaUtils.getName(this, current?.id ?: 0)} to handle: $url" }

            contentViewModel.proposeContent(zoneId, url)
        } catch (e: Exception) {
            Logger.NAV.t { e }
        }
    }
// endregion


    // region Fragment overrides
    override val layoutResId: Int
        get() = R.layout.activity_main

    override fun beforeCreate() {
        // POST_NOTIFICATIONS is a runtime permission only from API 33. The launcher was registered
        // as a property, before the activity starts, as the Activity Result API requires. The
        // result goes to onNotificationPermissionResult, which only logs it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
                != PackageManager.PERMISSION_GRANTED
            ) {
                permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            } else {
                Logger.LIC.d { "notification permission is granted" }
            }
        }

        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        val isRESET = sharedPreferences.getBoolean("Tenta.Key.Resetting", false)
        // The resetting flag is cleared right after the sync is enqueued, so the sync is queued
        // once per reset and not on every later start.
        if (isRESET) {
            Logger.RESET.d { "enqueueing vpncenter sync..." }
            VpnSyncWorkManager.instant().enqueueWork(this)
            sharedPreferences.edit().putBoolean("Tenta.Key.Resetting", false).apply()
        }

        val dataManager = DataManager.of(1, this)
        // When the developer what's-new switch is on, a second key, the same name with "force"
        // appended, is stored as the string "true".
        if (dataManager.getBoolean(PrefLiterals.DEV_SHOW_WHATS_NEW, PrefLiterals.DEV_SHOW_WHATS_NEW_DEFAULT)) {
            dataManager.setValue("${PrefLiterals.DEV_SHOW_WHATS_NEW}force", "true")
        }
    }

    override fun init(savedInstanceState: Bundle?) {
        // A null state means a fresh start rather than a restore, so only then is the PIN marked
        // as not yet checked. runBlocking holds the main thread until that call returns.
        if (savedInstanceState == null) {
            runBlocking {
                this@MainActivity.applicationContext.retrievePinManager().setIsPinChecked(false)
            }

            Logger.NAV.d{ "MainActivity - setLeaveTimeStamp" }
        }

        // Navigation is initialized before any intent is routed, because the routing below
        // navigates and proposes content through navController.
        BrandedInitializer.initNavigation(this, savedInstanceState, navController!!)

        // some processing of intents:
        // we are handling deep links
        // we are handling additional data in intents
        val intent = intent
        val uri = intent?.data

        val zoneId = intent.getLongExtra("zone_id", 0L)

        uri?.let {
            // check it is not a deeplink
            val isBrowserUrl = LinkManager.current().deeplinkScheme != uri.scheme
            // A non-deep-link URI in the launch intent is proposed right away, and the activity's
            // intent is then replaced.
            if (isBrowserUrl) {
                handleBrowserUrl(zoneId, it.toString())
                setIntent(Intent(Intent.ACTION_MAIN, null))
            }
        }

        // The local intent still refers to the launch intent. Example: a launcher start with
        // ACTION_MAIN and no data skips handleIntent, while ACTION_VIEW with any URI calls it.
        if(intent?.action != Intent.ACTION_MAIN || intent.data !=null) {
            handleIntent(intent)
        }

    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        Logger.NAV.d {
            "current destination: $navController?.currentDestination?.id -- ${TentaUtils.getName(this, navController?.currentDestination?.id ?: 0)} config: ${newConfig.orientation} (portrait = 1, landscape = 2)\n$newConfig"
        }
        super.onConfigurationChanged(newConfig)
        // on the main destination, only recreate when the current tab id is 0
        if (navController?.currentDestination?.id == R.id.nav_main) {
            // The current tab id comes from the global props repository, with 0 when unset.
            // Example: on nav_main with tab id 7 the method returns without recreating; with tab
            // id 0, or on any other destination, recreate() runs.
            val currentTabId = retrieveGlobalPropsRepository().getLong("Key.CurrentTab.id", 0L)
            if (currentTabId != 0L) {
                return
            }
        }
        recreate()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Logger.NAV.i { "new intent arrived: $intent" }

        // Uses the same filter as init, so a plain ACTION_MAIN intent without data brought to the
        // front does not trigger navigation.
        if (intent.action != Intent.ACTION_MAIN || intent.data != null) {
            handleIntent(intent)
        }
    }

    override fun onStop() {
        // Whether the stop comes from a configuration change is logged to Crashlytics before the
        // superclass call.
        FirebaseCrashlytics.getInstance().log("TNT-3712 onStop: isChangingConfigurations? ${this.isChangingConfigurations}")
        super.onStop()
    }

    override fun onSupportActionModeFinished(mode: ActionMode) {
        super.onSupportActionModeFinished(mode)
        activeActionMode = null
    }

    override fun onSupportActionModeStarted(mode: ActionMode) {
        super.onSupportActionModeStarted(mode)
        activeActionMode = mode
    }
    // endregion


    // region Callbacks
    /* reset / power-off UI */
    fun reset() {
        Logger.RESET.i{"resetting Examplesoft from $this"}
        // The progress sheet is not cancelable (false) and uses the tag "resetProgress". It is
        // shown before the VPN service is told to power off.
        val fragment = ProgressBottomFragment.newInstance(
            getString(com.torbelix.android.ui.R.string.progress_reset), false
        )
        fragment.show(supportFragmentManager, "resetProgress")
        MimicVpnService.powerOff(this)
        Handler(Looper.getMainLooper()).postDelayed({ reset() }, 2500)
    }

    /* notification permission result */
    private fun onNotificationPermissionResult(isGranted: Boolean) {
        // The result is only logged, and a denial changes no other behavior.
        if (isGranted) {
            Logger.LIC.d{"permission granted"}
        } else {
            Logger.LIC.d{"permission denied"}
        }
    }
    // endregion
}
