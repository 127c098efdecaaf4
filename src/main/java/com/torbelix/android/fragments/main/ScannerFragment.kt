/*
 * Runs a QR/barcode scanner screen on CameraX. It first settles camera permission: it asks the
 * system or tries a CM intercept, and keeps deny counts and state in savedStateVM. Once
 * savedStateVM.hasCameraPermission emits true, it builds a CameraSelector, waits for a
 * ProcessCameraProvider and calls rebindCameraUseCases, which binds a Preview and an ImageAnalysis
 * whose frames pass through analyzeImage into a BarcodeScannerProcessor. A detection goes to
 * savedStateVM.setDetection; the detection flow collector then stops scanning, unbinds the camera
 * and shows a card that either proposes the text to MainContentViewModel or, on cancel, resets and
 * rebinds. cameraProvider, cameraSelector, barcodeProcessor and pendingImageSourceInfo are shared
 * between these paths.
 */
package com.torbelix.android.fragments.main

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.material.ExperimentalMaterialApi
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import com.google.mlkit.common.MlKitException
import com.torbelix.android.activities.ATentaActivity
import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.components.cm.CM
import com.torbelix.android.components.cm.PermCmHelper
import com.torbelix.android.components.widgets.qrscanner.BarcodeScannerProcessor
import com.torbelix.android.components.widgets.qrscanner.CameraXViewModel
import com.torbelix.android.components.widgets.qrscanner.ScannerOverlay
import com.torbelix.android.components.widgets.qrscanner.ScannerSavedState
import com.torbelix.android.core.R
import com.torbelix.android.foreground.MainContentViewModel
import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.launch

@ExperimentalMaterialApi
class ScannerFragment : AMainFragment() {

    override val screen: TrackedScreen = TrackedScreen.QRScannerFragment

    override val layoutResource: Int = R.layout.fr_scanner

    override val currentDestinationId: Int
        @IdRes
        get() = R.id.nav_scanner

    /**
     * Fragment-scoped view model holding the detection, the permission state and the deny counts;
     * it survives configuration changes, unlike the fragment's own fields.
     */
    val savedStateVM: ScannerSavedState by viewModels()

    private val cameraXViewModel: CameraXViewModel by viewModels()

    private var cameraProvider: ProcessCameraProvider? = null
    private var preview: Preview? = null
    private var imageAnalysis: ImageAnalysis? = null
    private var barcodeProcessor: BarcodeScannerProcessor? = null
    /**
     * Set true on every rebind so that the first analyzed frame tells the overlay the image size
     * and mirroring; analyzeImage clears it after that first frame.
     */
    private var pendingImageSourceInfo: Boolean = false

    /**
     * Stays -1 until onViewCreated picks a lens; a value other than front or back adds no lens
     * requirement to the selector builder.
     */
    private var lensFacing = -1
    private var cameraSelector: CameraSelector? = null

    /**
     * True while a system permission dialog is out; saved in instance state so a recreated
     * fragment waits for the result instead of asking again.
     */
    private var cameraPermissionRequested = false

    /**
     * System UI flags captured before immersive mode, restored by toggleDecor(false).
     */
    private var savedUiVisibility = 0

    private val cameraPreview: PreviewView?
        get() = view?.findViewById(R.id.camera_preview)

    private val scannerOverlay: ScannerOverlay?
        get() = view?.findViewById(R.id.scanner_overlay)

    val mainContentViewModel: MainContentViewModel by activityViewModels()

    /**
     * Called for each frame on the main executor chosen in rebindCameraUseCases.
     */
    private fun analyzeImage(imageProxy: ImageProxy) {
        if (pendingImageSourceInfo) {
            val isImageFlipped = lensFacing == CameraSelector.LENS_FACING_FRONT
            val rotationDegrees = imageProxy.imageInfo.rotationDegrees
            // At 90 or 270 degrees the frame is sideways to the display, so width and height are
            // swapped, e.g. a 640x480 frame at 90 reaches the overlay as 480x640.
            when (rotationDegrees) {
                0, 180 -> scannerOverlay!!.setImageSourceInfo(imageProxy.width, imageProxy.height, isImageFlipped)
                else -> scannerOverlay!!.setImageSourceInfo(imageProxy.height, imageProxy.width, isImageFlipped)
            }
            pendingImageSourceInfo = false
        }

        // An MlKitException from processing one frame is caught here and does not leave
        // analyzeImage.
        try {
            barcodeProcessor!!.processImageProxy(imageProxy, scannerOverlay!!)
        } catch (e: MlKitException) {
            { "failed to process image" }
        }
    }

    /**
     * Detection unbound the camera, so besides clearing the overlay and the stored detection
     * (which hides the card) the use cases must be bound again.
     */
    private fun resetScanner() {
        scannerOverlay?.reset()
        savedStateVM.clearDetection()
        rebindCameraUseCases()
    }

    private fun setupDetectionCard(view: View) {
        val cancelBtn = view.findViewById<View>(R.id.btn_cancel)
        cancelBtn.setOnClickListener { resetScanner() }

        val detectionCard = view.findViewById<View>(R.id.detection_card)
        val detectionContent = view.findViewById<TextView>(R.id.detection_content)
        val detectionOpen = view.findViewById<View>(R.id.btn_open)
        val detectionFlow = savedStateVM.detectionStateFlow

        // Collects only while the view is STARTED and restarts on each start, so the card shows
        // the stored detection again after returning to the screen.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                detectionFlow.collect { detectedUrl ->
                    if (detectedUrl != null) {
                        { "detected $detectedUrl, stopping $barcodeProcessor" }
                        // Stopping the processor and unbinding all use cases halts further frames,
                        // so one detection stays on screen until cancel or open.
                        barcodeProcessor?.stop()
                        cameraProvider?.unbindAll()
                        detectionCard.visibility = View.VISIBLE
                        detectionContent.text = detectedUrl
                        // The listener is replaced on every detection and captures the current
                        // detectedUrl.
                        detectionOpen.setOnClickListener {
                            detectionCard.visibility = View.GONE
                            mainContentViewModel.proposeContent(0L, detectedUrl)
                            popBackStack()
                        }
                    } else {
                        detectionCard.visibility = View.GONE
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        savedStateVM.clear()
        super.onDestroyView()
        barcodeProcessor?.stop()
    }

    override fun onPause() {
        super.onPause()
        barcodeProcessor?.stop()
        toggleDecor(false)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        cameraPermissionRequested = false
        // An empty result array, as when the request is interrupted, counts as denied, as does any
        // size other than one.
        val granted: Boolean = grantResults.size == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED
        { "CAMERA permission was ${if (granted) "granted" else "denied"}" }
        onCameraPermissionChanged(granted)
    }

    override fun onResume() {
        super.onResume()
        toggleDecor(true)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(KEY_CAMERA_PERMISSION_REQUESTED, cameraPermissionRequested)
    }

    @SuppressLint("UnsupportedChromeOsCameraSystemFeature")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val pm = requireContext().packageManager
        // The back camera is preferred; the front one is used only when no back camera is
        // reported. With neither, the fragment leaves before permission handling or the detection
        // card is set up.
        lensFacing = when {
            pm.hasSystemFeature(PackageManager.FEATURE_CAMERA) -> CameraSelector.LENS_FACING_BACK
            pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT) -> CameraSelector.LENS_FACING_FRONT
            else -> {
                Firebase.crashlytics.log("Device has no front or back camera, backing off of QR scanner.")
                popBackStack()
                return
            }
        }

        // Captured here, before onResume switches to immersive mode through toggleDecor(true).
        savedUiVisibility = requireActivity().window.decorView.systemUiVisibility

        cameraPermissionRequested = savedInstanceState?.getBoolean(KEY_CAMERA_PERMISSION_REQUESTED, false) ?: false
        // If a request is in flight, wait for onRequestPermissionsResult. If granted, report it
        // now. Otherwise try the CM after more than one denial, ask the system if the CM is not
        // handled yet, or leave once it was handled.
        if (cameraPermissionRequested) {
            // request known to be in flight
            return
        } else if ((requireActivity() as ATentaActivity).checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            onCameraPermissionChanged(true)
        } else {
            // For example, after two stored denials the count 2 is above 1, so the CM is tried
            // instead of the system dialog.
            if (savedStateVM.permCmHelper.getDeniedCount(Manifest.permission.CAMERA) > 1 && !savedStateVM.isPermissionCmHandled) {
                CM.PERM_CAMERA_1.tryIntercept(this).onFirst { displayed ->
                    { "CM.PERM_CAMERA_1 displayed --> $displayed" }
                    // Only a displayed value of true marks the CM handled; false or null leaves it
                    // unhandled for the next attempt.
                    savedStateVM.setPermissionCmHandled(displayed == true)
                }
            } else if (!savedStateVM.isPermissionCmHandled) {
                cameraPermissionRequested = true
                requestPermissions(arrayOf(Manifest.permission.CAMERA), PermCmHelper.REQ_CODE_PERMISSION_CAMERA)
            } else {
                popBackStack()
            }
        }

        // Runs on the fragment lifecycle, not the view lifecycle, so the view is checked before
        // any camera work; false emissions are ignored.
        lifecycleScope.launchWhenStarted {
            savedStateVM.hasCameraPermission.collect { granted ->
                if (!granted) {
                    return@collect
                }

                { "camera permission granted, scan starting" }

                if (this@ScannerFragment.view != null) {
                    val builder = CameraSelector.Builder()
                    val lensFacing = this@ScannerFragment.lensFacing
                    if (lensFacing == CameraSelector.LENS_FACING_FRONT || lensFacing == CameraSelector.LENS_FACING_BACK) {
                        builder.requireLensFacing(lensFacing)
                    }
                    cameraSelector = builder.build()

                    // Observed on the view lifecycle; every provider delivered replaces
                    // cameraProvider and triggers a full rebind.
                    cameraXViewModel.getProcessCameraProvider().observe(viewLifecycleOwner) { provider: ProcessCameraProvider ->
                        { "attaching camera provider: $provider" }
                        cameraProvider = provider
                        rebindCameraUseCases()
                    }
                }
            }
        }

        setupDetectionCard(view)
    }

    fun onCameraPermissionChanged(granted: Boolean) {
        // A grant resets the count to 0; a denial with a stored count of 1 gives denyCount 2,
        // matching the stored value after increaseDeniedCount.
        val denyCount = if (granted) 0 else savedStateVM.permCmHelper.getDeniedCount(Manifest.permission.CAMERA) + 1
        { "camera permission ${if (granted) "granted" else "denied"}, deny count: $denyCount" }
        savedStateVM.setCameraPermissionGranted(granted)
        if (granted) {
            savedStateVM.permCmHelper.clearDeniedCount(Manifest.permission.CAMERA)
            if (host == null || view == null) {
                { "scanner fragment is not attached yet|anymore" }
            }

        } else {
            savedStateVM.permCmHelper.increaseDeniedCount(Manifest.permission.CAMERA)
            // Unless the CM is already handled, it is tried after a denial; otherwise the fragment
            // leaves.
            if (denyCount > 0 && !savedStateVM.isPermissionCmHandled) {
                CM.PERM_CAMERA_1.tryIntercept(this).onFirst { displayed ->
                    { "CM.PERM_CAMERA_1 displayed --> $displayed" }
                    savedStateVM.setPermissionCmHandled(displayed == true)
                }
            } else {
                popBackStack()
            }
        }
    }

    /**
     * Does nothing until a provider is attached. It needs the view to exist, because cameraPreview
     * is dereferenced with !!.
     */
    fun rebindCameraUseCases() {
        val provider = cameraProvider ?: return
        // Unbinding everything first leaves only the use cases created below bound to this
        // lifecycle.
        provider.unbindAll()

        cameraSelector?.let { selector ->
            preview?.let { provider.unbind(it) }
            val newPreview = Preview.Builder().build()
            newPreview.setSurfaceProvider(cameraPreview!!.surfaceProvider)
            preview = newPreview
            try {
                // bindToLifecycle throws IllegalArgumentException when the selector fits no
                // camera; that is recorded and the fragment leaves without binding analysis.
                provider.bindToLifecycle(this, selector, newPreview)
            } catch (e: IllegalArgumentException) {
                { "error binding camera selector [TNT-7903] $selector" }
                Firebase.crashlytics.recordException(e)
                popBackStack()
                return
            }
        }

        activity?.let { hostActivity ->
            imageAnalysis?.let { cameraProvider?.unbind(it) }
            // The old processor is stopped before replacement, so only one processor feeds
            // setDetection at a time.
            barcodeProcessor?.stop()
            barcodeProcessor = BarcodeScannerProcessor { savedStateVM.setDetection(it) }
            pendingImageSourceInfo = true
            val newImageAnalysis = ImageAnalysis.Builder().build()
            // The main executor runs analyzeImage on the main thread, the same thread that updates
            // the overlay view.
            newImageAnalysis.setAnalyzer(
                ContextCompat.getMainExecutor(hostActivity.applicationContext)
            ) { imageProxy -> analyzeImage(imageProxy) }
            imageAnalysis = newImageAnalysis
            cameraProvider!!.bindToLifecycle(this, cameraSelector!!, newImageAnalysis)
        }
    }

    fun toggleDecor(enabled: Boolean) {
        val window = if (activity == null) null else requireActivity().window
        window ?: return
        if (enabled) {
            // Enabled means immersive mode with translucent status and navigation bars; disabled
            // restores the captured flags and clears both translucency flags.
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        } else {
            window.decorView.systemUiVisibility = savedUiVisibility
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    companion object {

        private const val KEY_CAMERA_PERMISSION_REQUESTED = "key.scanner.fragment.camera.permission.requested"

        /** The analyzer's entry for a callback object that holds the fragment (MainFragmentCallbacks). */
        fun analyzeImage(fragment: ScannerFragment, imageProxy: ImageProxy) = fragment.analyzeImage(imageProxy)
    }

}
