/*
 * Camera permission page in the CM flow: it supplies fixed page content, and its buttons close the
 * page with result 0 when dismissed or 1 when the camera permission is already held. Otherwise the
 * positive button asks the system for the permission, and the system's answer is reduced to one
 * granted flag passed to onPermissionChanged. The nested Interception helper routes to this page
 * unconditionally.
 */
package com.torbelix.android.fragments.main.cm

import android.Manifest
import com.torbelix.android.fragments.main.D
import android.content.Context
import android.content.pm.PackageManager
import androidx.compose.runtime.internal.StabilityInferred
import androidx.navigation.NavDirections
import com.torbelix.android.activities.ATentaActivity
import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.components.cm.CmInterceptionHelper
import com.torbelix.android.components.cm.PermCmHelper
import com.torbelix.android.components.cm.data.CmPageData
import com.torbelix.android.core.MainNavigationDirections
import com.torbelix.android.ui.R

/*
    CM permission page for camera access.
*/
@StabilityInferred(parameters = 0)
class CmPermCamera1Fragment : CmPermPageFragment(Manifest.permission.CAMERA) {

    // -- tracked screen data
    override val screen = TrackedScreen.CmPermCamera1

    // -- data

    private val destinationId = R.id.nav_cm_perm_camera_1
    /**
     * Backed by a fixed field, so the page always reports the same navigation destination id.
     */
    override val currentDestinationId: Int get() = destinationId

    /**
     * A getter, so each read builds a new CmPageData from the camera image and strings plus two
     * fixed flags.
     */
    override val pageData: CmPageData
        get() = CmPageData(R.drawable.cm_perm_camera,
                           R.string.permission_camera_title,
                           R.string.permission_camera_descr,
                           R.string.open_access_prompt,
                           R.string.permission_dismiss,
                           R.string.permission_required,
                           true,
                           false)

    // -- actions - overrides

    // close without extending privileges
    override fun onNegative() {
        setResult(0)
        popBackStack()
    }

    // request privileges unless already granted
    override fun onPositive() {
        // Outside an ATentaActivity nothing happens at all; the else below belongs to the inner
        // check, not to this one.
        if (activity is ATentaActivity)
            if (checkPermissionsGranted())    // already have it
            {
                setResult(1)
                popBackStack()
            }
            else        // ask the system for the permission
            {
                D { "requesting camera permission" }
                // The system's answer comes back through onRequestPermissionsResult below.
                requestPermissions(permissions,
                                  PermCmHelper.REQ_CODE_PERMISSION_CAMERA)
            }
    }

    // -- actions

    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<out String>,
                                            grantResults: IntArray) {
        // granted needs exactly one result equal to PERMISSION_GRANTED, so an empty grantResults
        // array, which a cancelled request can yield, counts as denied, as does any array with
        // more than one entry.
        super.onRequestPermissionsResult(requestCode,
                                         permissions,
                                         grantResults)
        // evaluate the result and log it
        val granted = (grantResults.size == 1) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)
        D { "${permissions.contentToString()} permission was ${if (granted) "granted" else "denied"}" }
        // Both outcomes go through the same call; only the flag differs.
        onPermissionChanged(granted)
    }

    // CM permission page interception helper
    @StabilityInferred(parameters = 0)
    class Interception: CmInterceptionHelper() {
        // always intercept
        override val direction: NavDirections
            get() = MainNavigationDirections.actionGlobalToCmPermCamera1()
        /**
         * The context is ignored, null included, so this helper always asks for interception.
         */
        override fun shouldIntercept(context: Context?): Boolean = true
    }

}
