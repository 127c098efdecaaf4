/*
 * A storage-permission page that asks for read and write access to external storage. Its
 * Interception always routes navigation to this page. The positive button either launches the
 * system request for both permissions or returns result 1 at once if they are already held. The
 * launcher callback combines the per-permission answers into one flag and passes it to
 * onPermissionChanged. The negative button returns 0.
 */
package com.torbelix.android.fragments.main.cm

import com.torbelix.android.fragments.main.D
import android.Manifest
import android.content.Context
import androidx.activity.result.contract.ActivityResultContracts
import androidx.navigation.NavDirections
import com.torbelix.android.activities.ATentaActivity
import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.components.cm.CmInterceptionHelper
import com.torbelix.android.components.cm.data.CmPageData
import com.torbelix.android.core.MainNavigationDirections
import com.torbelix.android.ui.R
import java.util.Arrays

/** The storage permissions the vault's files need, asked for by the storage CM page. */
val FILE_PERMISSION_MANIFEST = arrayOf(
    Manifest.permission.READ_EXTERNAL_STORAGE,
    Manifest.permission.WRITE_EXTERNAL_STORAGE
)

open class CmPermStorageFragment : CmPermPageFragment(*FILE_PERMISSION_MANIFEST) {

    class Interception : CmInterceptionHelper() {
        override val direction: NavDirections get() = MainNavigationDirections.actionGlobalToCmPermStorage()
        /**
         * The context is ignored, so this page is requested on every check.
         */
        override fun shouldIntercept(context: Context?): Boolean = true
    }

    // Registered as a property initializer so that registration happens before the fragment
    // starts, as the activity result API requires.
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
        val granted: Boolean = permissions.map { result[it] ?: false }
                .fold(true) { acc: Boolean, i: Boolean ->
                    acc && i // FIXME use all{} instead ofr folding
                }
        D { "${Arrays.toString(permissions)} permission was ${
            if (granted) "granted" else "denied"
        }" }
        onPermissionChanged(granted)
    }

    // Rebuilt on each read, since it is a getter rather than a stored value.
    final override val pageData
        get() = CmPageData(
            R.drawable.cm_perm_storage,
            R.string.permission_mediavault_subtitle,
            R.string.permission_mediavault_descr,
            R.string.permission_allow,
            R.string.permission_dismiss,
            R.string.permission_required,
            true,
            false
        )

    final override fun onPositive(): Unit {
        // When the host is not ATentaActivity the button does nothing: no request and no result.
        if (activity !is ATentaActivity) return
        if (!super.checkPermissionsGranted()) {
            D { "requesting storage permission" }
            permissionLauncher.launch(permissions)
        } else {
            setResult(1)
            popBackStack()
        }
    }

    final override fun onNegative() {
        setResult(0)
        popBackStack()
    }

    final override fun checkPermissionsGranted(): Boolean = super.checkPermissionsGranted()

    final override val screen: TrackedScreen = TrackedScreen.CmPermStorage

    override val currentDestinationId = R.id.nav_cm_perm_storage
}
