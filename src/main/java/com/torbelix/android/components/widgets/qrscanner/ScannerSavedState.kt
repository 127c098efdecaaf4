/*
 * Keeps QR scanner state in a SavedStateHandle so it outlives configuration changes and process
 * recreation. It holds the last detection text, whether camera permission was granted, and whether
 * the permission flow was handled. The detection and permission values are exposed as StateFlows.
 * Writes go only through the setters and the two clear methods.
 */
package com.torbelix.android.components.widgets.qrscanner

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

import com.torbelix.android.components.cm.PermCmHelper

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.flow.StateFlow

@HiltViewModel
class ScannerSavedState @Inject constructor(
    private val savedStateHandle: SavedStateHandle
) : ViewModel() {

    companion object {
        private const val KEY_DETECTION = "Key.QrScanner.detection"
        private const val KEY_CAMERA_PERMISSION_GRANTED = "Key.QrScanner.Permission.Granted"
        private const val KEY_CAMERA_PERMISSION_CM_HANDLED = "Key.QrScanner.Permission.CM.handled"
    }

    /**
     * A new helper instance is created for each ViewModel instance. It is not kept in the saved
     * state.
     */
    val permCmHelper = PermCmHelper.newInstance()

    /**
     * The initial value falls back to false when no permission flag was ever stored.
     */
    private val cameraPermissionState =
        savedStateHandle.getStateFlow(
            KEY_CAMERA_PERMISSION_GRANTED,
            savedStateHandle.get<Boolean>(KEY_CAMERA_PERMISSION_GRANTED) ?: false
        )

    private val detection
        get() = savedStateHandle.get<String>(KEY_DETECTION)

    /**
     * Camera permission is kept on purpose. Only the detection and the permission-flow flag are
     * removed.
     */
    fun clear() {
        savedStateHandle.remove<Any>(KEY_DETECTION)
        savedStateHandle.remove<Any>(KEY_CAMERA_PERMISSION_CM_HANDLED)
    }

    fun clearDetection() {
        savedStateHandle[KEY_DETECTION] = null
    }

    val detectionStateFlow get() = savedStateHandle.getStateFlow<String?>(KEY_DETECTION, null)

    val hasCameraPermission get() = cameraPermissionState

    val isPermissionCmHandled
        get() = (savedStateHandle.get<Boolean>(KEY_CAMERA_PERMISSION_CM_HANDLED) ?: false)

    fun setCameraPermissionGranted(granted: Boolean = true) {      // Sets the state of the camera permission
        savedStateHandle[KEY_CAMERA_PERMISSION_GRANTED] = granted
    }

    /**
     * Null and a repeat of the stored text are ignored, so observers of detectionStateFlow get no
     * duplicate update. Only clearDetection or clear can reset the value to null.
     */
    fun setDetection(detection: String?) {
        if (detection != null && detection != this.detection)
            savedStateHandle[KEY_DETECTION] = detection
    }

    internal fun setPermissionCmHandled(handled: Boolean) {
        savedStateHandle[KEY_CAMERA_PERMISSION_CM_HANDLED] = handled
    }
}
