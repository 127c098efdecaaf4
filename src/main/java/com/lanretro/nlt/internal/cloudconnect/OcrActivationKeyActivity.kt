/*
 * Hosts OcrScanFragment so the user can read a product key with the camera, and returns the key to
 * the caller as an activity result. onCreate first checks OCR support, which the "alwaysSupported"
 * extra can bypass. It then either requests the CAMERA permission with request code 99 or adds the
 * fragment at once; onRequestPermissionsResult adds the fragment after a grant. The fragment
 * reports back through the OcrCallback methods. Each path that ends the scan goes through
 * sendResultAndFinish, which sets RESULT_OK with the key under KEY_OCR_VALUE, or RESULT_CANCELED
 * when there is no key.
 */
package com.lanretro.nlt.internal.cloudconnect

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.widget.Toast
import androidx.annotation.VisibleForTesting
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity
import com.lanretro.nlt.R
import com.lanretro.nlt.internal.cloudconnect.OcrScanFragment.OcrError
import com.lanretro.symlog.SymLog
import java.util.regex.Matcher
import java.util.regex.Pattern

/** Activity that hosts the ocr scanner fragment and lets the user scan a product key. */
internal class OcrActivationKeyActivity : FragmentActivity(), OcrScanFragment.OcrCallback {
    override fun onBackPressed() {
        SymLog.d("nlt", "OcrScanActivity::onBackPressed")
        // A back press counts as a cancel, because the null value leads to RESULT_CANCELED.
        sendResultAndFinish(null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.nlt_activity_ocr_activation_key)

        // Check ocr availability
        if (!OcrScanFragment.isOcrSupported(this) && !intent.getBooleanExtra("alwaysSupported", false)) {
            SymLog.e("nlt", "OCR dependency is not supported.")
            onOcrFailed(OcrError.NOT_SUPPORTED)
            // Returning here stops onCreate, so no permission request is made and no fragment is
            // added after onOcrFailed has called finish.
            return
        }

        // Check permission
        if (!OcrScanFragment.isCameraPermissionGranted(this)) {
            // The rationale toast is only an extra hint; the permission request below is made
            // whether or not the toast is shown.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                Toast.makeText(
                        this,
                        getString(R.string.nlt_text_scanner_enable_permission),
                        Toast.LENGTH_LONG
                    )
                    .show()
            }
            // Request code 99 must match the branch in onRequestPermissionsResult, which ignores
            // every other code.
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.CAMERA),
                99
            )
        } else {
            // We have permission, add fragment to start scan
            SymLog.d("nlt", "Ready to scan, add fragment.")
            // replace with the tag "ocr_tag" puts a single scanner in the container. On this path
            // the fragment is added only when the permission is already held.
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.id_foreground_root, OcrScanFragment(), "ocr_tag")
                .commit()
        }
    }

    override fun onOcrFailed(error: OcrError) {
        SymLog.w("nlt", "OCR scan failed, quit.")
        Toast.makeText(this, error.getMessage(this), Toast.LENGTH_LONG).show()
        sendResultAndFinish(null)
    }

    /* Check if the valid product key format is detected */
    override fun onOcrItemFound(text: String): Boolean {
        // A match needs five groups of five letters or digits, each pair joined by optional
        // whitespace and any number of hyphens. For example, "AB12C-DE34F-GH56J-KL78M-NP90Q"
        // matches, and so does the same text with no hyphens, anywhere inside text.
        val pattern = Pattern.compile(PRODUCT_KEY_REGULAR_EXP)
        val matcher: Matcher = pattern.matcher(text)
        var result = ""

        if (text.isNotEmpty() && matcher.find()) {
            // group(0) is the whole match, kept with its separators exactly as they appeared in
            // the scanned text.
            result = matcher.group(0)
        }

        return if (result.isEmpty()) {
            false
        } else {
            // Finish after a short delay.
            Handler(Looper.getMainLooper())
                .postDelayed(
                    {
                        SymLog.i("nlt", "Complete, send result and quit. ")
                        sendResultAndFinish(result)
                    },
                    1000
                )
            true
        }
    }

    override fun onOcrStopped() {
        SymLog.i("nlt", "OCR scan stopped.")
        sendResultAndFinish(null)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            99 -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
                ) {
                    SymLog.i("nlt", "Camera permission granted, start scan")
                    // commitAllowingStateLoss does not throw if the activity state has already
                    // been saved, whereas commit would.
                    supportFragmentManager
                        .beginTransaction()
                        .replace(R.id.id_foreground_root, OcrScanFragment(), "ocr_tag")
                        .commitAllowingStateLoss()
                    return
                }
                // A false rationale flag right after a denial is read as "Don't show again". The
                // user is then sent to the app's settings page to grant the camera permission by
                // hand.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                    SymLog.i("nlt", "Camera permission denied with Don't show again")
                    Toast.makeText(
                            this,
                            getString(R.string.nlt_text_scanner_enable_permission),
                            Toast.LENGTH_SHORT
                        )
                        .show()
                    try {
                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        val uri = Uri.fromParts("package", packageName, null)
                        intent.data = uri
                        startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        SymLog.e(
                            "nlt",
                            "Activity not found for the intent " +
                                "action - ACTION_APPLICATION_DETAILS_SETTINGS" +
                                " & Package - $packageName"
                        )
                    }
                    sendResultAndFinish(null)
                } else {
                    // Permission denied with "Don't show again" unchecked.
                    SymLog.w("nlt", "Camera permission denied, send failure. ")
                    onOcrFailed(OcrError.PERMISSION_DENIED)
                }
            }
        }
    }

    @VisibleForTesting
    fun sendResultAndFinish(ocrValue: String?) {
        // An empty string is treated like null, so the caller gets RESULT_OK only together with a
        // non-empty key.
        if (ocrValue.isNullOrEmpty()) {
            setResult(Activity.RESULT_CANCELED)
        } else {
            val intent = Intent()
            intent.putExtra(KEY_OCR_VALUE, ocrValue)
            setResult(Activity.RESULT_OK, intent)
        }
        finish()
    }

    companion object {
        const val KEY_OCR_VALUE = "key_ocr_value"
        const val PRODUCT_KEY_REGULAR_EXP =
            "[a-zA-Z0-9]{5}\\s*-*\\s*[a-zA-Z0-9]{5}\\s*-*\\s*[a-zA-Z0-9]{5}" +
                "\\s*-*\\s*[a-zA-Z0-9]{5}\\s*-*\\s*[a-zA-Z0-9]{5}"
    }
}
