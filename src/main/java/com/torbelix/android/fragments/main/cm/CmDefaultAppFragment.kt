/*
 * Defines a page asking the user to make the app the default browser. The positive button pops the
 * page and hands a result launcher to ActivityUtils.toggleDefaultBrowser. The launcher's callback
 * passes the system's answer, with the activity and the shared navigation state, to
 * ActivityUtils.onRequestRoleResult. In the nested Interception, shouldIntercept reads a stored
 * shown flag and setHandled sets it, so interception stops once the flag is stored.
 */
package com.torbelix.android.fragments.main.cm

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.navigation.NavDirections

import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.antitrack.retrieveAntiTrackManager
import com.torbelix.android.components.cm.CmInterceptionHelper
import com.torbelix.android.components.cm.data.CmPageData
import com.torbelix.android.core.MainNavigationDirections
import com.torbelix.android.data.PrefLiterals
import com.torbelix.android.ui.R
import com.torbelix.android.utils.ActivityUtils

class CmDefaultAppFragment : CmPageFragment() {

    override val screen = TrackedScreen.CmDefaultApp
    override val currentDestinationId = R.id.nav_cm_default_app
    override val layoutResource
        get() = R.layout.fr_cm_page

    override val pageData
        get() = CmPageData(
            R.drawable.at_rings_image, R.string.splash_title, R.string.set_as_default,
            R.string.bm_set_as_default, R.string.maybe_later,
            R.string.bm_set_as_default, true, false
        )

    // Receives the outcome of the system's default browser request
    private val launcher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            ActivityUtils.onRequestRoleResult(activity, navSharedState, result)
        }

    override fun onPositive() {
        // Pops first, then starts the default-browser toggle with the application context, the
        // launcher and the shared navigation state.
        popBackStack()
        ActivityUtils.toggleDefaultBrowser(appContext, launcher, navSharedState)
    }

    override fun onNegative() {
        // Declining records RESULT_FIRST_USER, the same code CmCustomModesFragment records for its
        // positive choice.
        setResult(Activity.RESULT_FIRST_USER)
        popBackStack()
    }

    class Interception : CmInterceptionHelper() {

        /**
         * Needs a non-null context whose anti-track manager reports available, and a stored flag
         * exactly equal to false; a null context or manager makes the result false.
         */
        override fun shouldIntercept(context: Context?) =
            context?.let { retrieveAntiTrackManager(it) }?.available == true &&
                globalPropsRepository.getBool(
                    PrefLiterals.CM_PAGE_DEAULTBROWSER_SHOWN,
                    PrefLiterals.CM_PAGE_DEAULTBROWSER_SHOWN_DEFAULT
                ) == false

        /**
         * Writes true under the key shouldIntercept reads, so later checks return false.
         */
        override fun setHandled() {
            globalPropsRepository.set(PrefLiterals.CM_PAGE_DEAULTBROWSER_SHOWN, true)
        }

        override val direction: NavDirections get() = MainNavigationDirections.actionGlobalToCmDefaultApp()
    }
}
