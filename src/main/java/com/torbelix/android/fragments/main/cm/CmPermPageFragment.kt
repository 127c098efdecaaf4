/*
 * An abstract content-manager page that guards a set of runtime permissions. When its view is
 * created it finishes at once with result 1 if every permission is already held. Otherwise a
 * subclass asks for the permissions and reports the outcome through onPermissionChanged. That
 * method updates the denied count for the first permission in a helper kept in a ViewModel, sets
 * result 1 or 0 and pops the page. After a denial that the system will no longer prompt for, it
 * opens the app's settings screen.
 */
package com.torbelix.android.fragments.main.cm

import com.torbelix.android.fragments.main.D
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import com.torbelix.android.components.cm.PermCmHelper

abstract class CmPermPageFragment(vararg permissions: String) : CmPageFragment() {
    /**
     * Lazy/delegated reference to the Content Manager permission state.
     */
    @Suppress("LeakingThis") // class is open!
    val permSavedStateLazy: Lazy<PermSavedState> = viewModels()

    val permissions = arrayOf(*permissions)

    final override val positiveElementName = "btn-allow-permission"
    final override val negativeElementName = "btn-dismiss"

    class PermSavedState : ViewModel() {
        val permCmHelper: PermCmHelper = PermCmHelper.newInstance()
    }

    /**
     * Gives false when the fragment has no activity or any listed permission is denied, and true
     * for an empty list.
     */
    open fun checkPermissionsGranted(): Boolean {
        activity?.let { act ->
            permissions.forEach {
                if (act.checkSelfPermission(it) == PackageManager.PERMISSION_DENIED)
                    return false
            }
        } ?: return false
        return true
    }

    /**
     * Called when the actual permission changed.
     */
    fun onPermissionChanged(granted: Boolean) {
        try {
            if (granted) {
                // Counts are kept only under the first permission's name, even when several are
                // requested together.
                permSavedStateLazy.value.permCmHelper.clearDeniedCount(permissions[0])
            } else {
                permSavedStateLazy.value.permCmHelper.increaseDeniedCount(permissions[0])
            }
            // The result and pop happen before the settings check, so the settings screen opens on
            // top of whatever is shown after this page.
            setResult(if (granted) 1 else 0)
            popBackStack()

            // if dialog would not be shown again, show settings instead (Android)
            val act = activity ?: return
            // A denial with no rationale to show is taken to mean the system dialog will not
            // appear again, so the only remaining route is the app details screen.
            if (!granted && !act.shouldShowRequestPermissionRationale(permissions[0])) {
                try {
                    val uri = Uri.fromParts("package", act.packageName, null)
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                        data = uri
                        // These flags keep the settings screen out of the back stack and the
                        // recents list.
                        addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or
                                Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                    }
                    act.startActivity(intent)
                    D { "starting app settings intent $intent" }
                } catch (e: Exception) {
                    D { e }
                }
            }
        } catch (e: Exception) {
            D { e }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Skips the page entirely when nothing is left to ask for.
        if (activity != null && checkPermissionsGranted()) {
            setResult(1)
            popBackStack()
        }
    }
}
