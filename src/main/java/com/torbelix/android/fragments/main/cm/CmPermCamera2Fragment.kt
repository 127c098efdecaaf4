/*
 * Shows a camera-permission consent page built on CmPermPageFragment, which is given the CAMERA
 * permission. The positive action either asks the system for that permission or, when it is
 * already granted, sets result 1 and closes the page. The system's answer arrives in
 * onRequestPermissionsResult, which reduces it to one granted flag for onPermissionChanged in the
 * base class. The negative action cancels and closes. The nested Interception always opens this
 * page from the main screen, passing a fixed request code string.
 */
package com.torbelix.android.fragments.main.cm

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import com.torbelix.android.activities.ATentaActivity
import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.components.cm.CmInterceptionHelper
import com.torbelix.android.components.cm.PermCmHelper
import com.torbelix.android.components.cm.data.CmPageData
import com.torbelix.android.fragments.main.MainFragmentDirections
import com.torbelix.android.ui.R
import java.util.Arrays

class CmPermCamera2Fragment: CmPermPageFragment(Manifest.permission.CAMERA) {

    override val screen = TrackedScreen.CmPermCamera2
    override val currentDestinationId = R.id.nav_cm_perm_camera_2
    override val pageData = CmPageData(R.drawable.cm_perm_camera,
        R.string.permission_file_upload_title,
        R.string.permission_file_upload_descr,
        R.string.open_access_prompt, R.string.permission_dismiss, R.string.permission_required,
        closeable = true, muteable = false
    )
    override fun onPositive() {
        // When the host activity is not an ATentaActivity, a tap on the positive button does
        // nothing.
        if (activity is ATentaActivity) {
            if (!checkPermissionsGranted()) {
                // Log message lambda; it is never invoked
                val logMessage = { "requesting camera permission" }
                // The permissions array is the one handed to the base constructor, which holds
                // only CAMERA, and the answer comes back through onRequestPermissionsResult.
                requestPermissions(permissions, PermCmHelper.REQ_CODE_PERMISSION_CAMERA)
            } else {
                setResult(1)
                popBackStack()
            }
        }
    }

    override fun onNegative() {
        // Dismissing reports RESULT_CANCELED and leaves without asking the system for anything.
        setResult(Activity.RESULT_CANCELED)
        popBackStack()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // The request code is not compared, so every permission result delivered to this fragment
        // reaches onPermissionChanged.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // This counts as granted only when exactly one result came back and it is
        // PERMISSION_GRANTED, so an empty array counts as denied.
        val granted = grantResults.size == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED
        // Log message lambda; it is never invoked
        val logMessage = { "${Arrays.toString(permissions)} permission was ${if (granted) "granted"
            else "denied"}" }
        onPermissionChanged(granted)
    }

    class Interception: CmInterceptionHelper() {

        companion object {
            const val REQUEST_CODE_CAMERA_PERMISSION = "rc.cm.perm.camera2.camera.permission"
        }

        /**
         * The context is ignored and may be null; the answer is always true.
         */
        override fun shouldIntercept(context: Context?) = true
        /**
         * The getter builds a new direction on each read, and the request code becomes the
         * requestCode argument read by CmPermCamera2FragmentArgs.
         */
        override val direction get() =
            MainFragmentDirections.actionMainToCmPermCamera2(REQUEST_CODE_CAMERA_PERMISSION)
    }
}
