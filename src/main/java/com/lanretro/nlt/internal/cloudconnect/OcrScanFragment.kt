package com.lanretro.nlt.internal.cloudconnect

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup

import androidx.annotation.VisibleForTesting
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.vision.CameraSource
import com.google.android.gms.vision.MultiDetector
import com.google.android.gms.vision.MultiProcessor
import com.google.android.gms.vision.text.TextBlock
import com.google.android.gms.vision.text.TextRecognizer
import com.google.android.material.color.MaterialColors
import com.lanretro.nlt.R
import com.lanretro.symlog.SymLog

import java.io.IOException

/**
 * A fragment for OCR scan.
 */
class OcrScanFragment : Fragment(), SurfaceHolder.Callback {

    /**
     * Enumeration of OCR related errors.
     */
    enum class OcrError {
        /**
         * OCR permission denied by the user.
         */
        PERMISSION_DENIED,

        /**
         * OCR is not supported on the device.
         */
        NOT_SUPPORTED,

        /**
         * OCR IO exception.
         */
        IO_EXCEPTION;

        /**
         * Gets the error message of the OCR error.
         */
        fun getMessage(context: Context): String {
            // The when is exhaustive, so a new OcrError value must get a message here; IO and
            // unsupported errors share one generic text.
            return when (this) {
                PERMISSION_DENIED -> context.getString(R.string.nlt_text_scanner_camera_access_denied)
                IO_EXCEPTION, NOT_SUPPORTED -> context.getString(R.string.nlt_text_scanner_error)
            }
        }
    }

    /**
     * Callback interface to receive OCR result from the fragment.
     */
    interface OcrCallback {
        /**
         * Called when the app found one text item from the ocr scanner.
         *
         * This could be called multiple times upon single or multiple scan items.
         *
         * @param text the item text.
         * @return true to accept this OCR result and highlight it in the overlay, false to continue scanning.
         */
        fun onOcrItemFound(text: String): Boolean

        /**
         * Called when the OCR fragment encounters failures.
         *
         * Application should take this opportunity to destroy the scanner.
         */
        fun onOcrFailed(error: OcrError)

        /**
         * Called when the OCR fragment stops successfully.
         */
        fun onOcrStopped()
    }

    /**
     * Text overlay view to highlight the scanned values.
     */
    class CameraOverlay(context: Context, attrs: AttributeSet) : View(context, attrs) {
        @VisibleForTesting
        var box: Rect? = null
        @VisibleForTesting
        var previewWidth = 0
        @VisibleForTesting
        var previewHeight = 0

        private val borderPaint: Paint = Paint().also {
            it.color = MaterialColors.getColor(this, R.attr.colorSuccess)
            it.strokeWidth = 8f
            it.style = Paint.Style.STROKE
        }

        fun drawBox(rect: Rect?, width: Int, height: Int) {
            // The bounding box is copied so the stored box is unaffected by any later change to
            // the detector's rect.
            box = Rect(rect)
            val orientation = context.resources.configuration.orientation
            // The caller passes the preview height first. Landscape swaps back, so a 1280x720
            // preview gives 1280 wide there and 720 wide in portrait.
            previewWidth = if (orientation == Configuration.ORIENTATION_LANDSCAPE) height else width
            previewHeight = if (orientation == Configuration.ORIENTATION_LANDSCAPE) width else height
            // postInvalidate is used because this can run from the detector's tracker callback
            // rather than the main thread.
            postInvalidate()
        }

        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)
            // Scale a copy so that repeated draws do not rescale the stored box again
            val border = box?.let { Rect(it) }
            if (border == null) {
                return
            }
            // Preview coordinates map onto view pixels; e.g. a 720 wide preview on a 1080 wide
            // view gives 1.5, moving left 100 to 150.
            val rescaleX = if (previewHeight != 0 && previewWidth != 0) {
                width.toFloat() / previewWidth.toFloat()
            } else {
                1f
            }
            val rescaleY = if (previewHeight != 0 && previewWidth != 0) {
                height.toFloat() / previewHeight.toFloat()
            } else {
                1f
            }
            SymLog.d("nlt", "BorderBox: Left[${border.left}],Top[${border.top}],Right[${border.right}]," +
                    "Bottom[${border.bottom}]")
            val scaledLeft = (border.left * rescaleX).toInt();
            val scaledTop = (border.top * rescaleY).toInt();
            val scaledBottom = (border.bottom * rescaleY).toInt();
            val scaledRight = (border.right * rescaleX).toInt()
            border.left = scaledLeft
            border.top = scaledTop
            border.bottom = scaledBottom
            border.right = scaledRight
            canvas.drawRect(border, borderPaint)
        }
    }

    private var ocrCallback: OcrCallback? = null

    private lateinit var surface: SurfaceView
    private lateinit var overlay: CameraOverlay

    @VisibleForTesting
    var cameraSource: CameraSource? = null

    /**
     * Passes a detected text block to the callback and highlights it when the callback accepts it.
     */
    @VisibleForTesting
    fun handleItemFound(item: TextBlock?) {
        val cb = ocrCallback
        val source = cameraSource
        // Items are ignored after a null block, when no callback is attached, or when no camera
        // source was built because permission was missing.
        if (cb == null || source == null || item == null) {
            return
        }
        // The box is drawn only when the callback accepts the text; rejected text leaves the
        // previous box in place.
        if (cb.onOcrItemFound(item.value)) {
            overlay.drawBox(item.boundingBox, source.previewSize.height, source.previewSize.width)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A parent fragment implementing OcrCallback takes precedence; otherwise the activity must
        // implement it or this cast throws.
        ocrCallback = if (parentFragment is OcrCallback) {
            parentFragment as OcrCallback
        } else {
            activity as OcrCallback
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // Inflate the layout for this fragment
        val root = inflater.inflate(R.layout.nlt_fragment_ocr_scan, container, false)

        // Handle events raised from the surface view.
        surface = root.findViewById<View>(R.id.text_scan_surface) as SurfaceView
        surface.holder.addCallback(this)

        // Found text blocks will be painted into ths overlay
        overlay = root.findViewById<View>(R.id.text_scan_overlay) as CameraOverlay

        root.findViewById<View>(R.id.text_scan_btn_dismiss).setOnClickListener {
            ocrCallback?.onOcrStopped()
        }

        // Permission is checked only here. When denied, cameraSource stays null, so start, stop
        // and release do nothing.
        if (isCameraPermissionGranted(activity!!)) {
            SymLog.i("nlt", "Permission granted. Create the camera.")
            /**
             * Set the OCR detector to the camera source for receiving and processing frames from the
             * camera.
             */
            val textRecognizer = TextRecognizer.Builder(activity).build()
            // The factory holds this fragment so each tracker it creates can forward blocks to
            // handleItemFound.
            val trackerFactory = OcrTrackerFactory(this)
            textRecognizer.setProcessor(
                MultiProcessor.Builder(trackerFactory)
                    .build()
            )
            val detector = MultiDetector.Builder()
                .add(textRecognizer)
                .build()
            // Back camera at 10 fps with autofocus; frames go through the multi-detector to the
            // text recognizer.
            cameraSource = CameraSource.Builder(
                activity,
                detector
            )
                .setFacing(CameraSource.CAMERA_FACING_BACK)
                .setRequestedFps(10.0f)
                .setAutoFocusEnabled(true)
                .build()
        } else {
            ocrCallback?.onOcrFailed(OcrError.PERMISSION_DENIED)
        }

        return root
    }

    /**
     * Release happens only at destroy; surfaceDestroyed just stops the source so it can restart
     * when the surface changes again.
     */
    override fun onDestroy() {
        super.onDestroy()
        releaseCameraSource()
    }

    @VisibleForTesting
    fun releaseCameraSource() {
        SymLog.d("nlt", "release the resources. ")
        // Any exception is caught so teardown continues; it is logged only, never reported to the
        // callback.
        try {
            cameraSource?.release()
        } catch (e: Exception) {
            SymLog.e("nlt", "IO exception when release the resource.", e)
        }
    }

    /**
     * The lint check is suppressed because cameraSource is only built after onCreateView confirmed
     * the camera permission.
     */
    @SuppressLint("MissingPermission")
    @VisibleForTesting
    fun startCameraSource() {
        try {
            SymLog.d("nlt", "Ready to start camera source. ")
            cameraSource?.start(surface.holder)
        } catch (ioe: IOException) {
            SymLog.e("nlt", "IO exception when start camera source. ", ioe)
            ocrCallback?.onOcrFailed(OcrError.IO_EXCEPTION)
        }
    }

    @VisibleForTesting
    fun stopCameraSource() {
        cameraSource?.stop()
    }

    /**
     * Starting waits for surfaceChanged, which follows creation and carries the final size.
     */
    override fun surfaceCreated(holder: SurfaceHolder) {
        // Do nothing
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        SymLog.d("nlt", "Surface view changed. Format[$format], Width[$width], Height[$height]")
        // The surface is laid out to the reported size before the camera starts drawing into it.
        surface.layout(0, 0, width, height)
        // This runs on every size change, so start may be called again on an existing source.
        startCameraSource()
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        SymLog.d("nlt", "Surface view destroyed.")
        stopCameraSource()
    }

    companion object {
        /**
         * Check if camera permission granted.
         */
        fun isCameraPermissionGranted(context: Context): Boolean {
            return ContextCompat.checkSelfPermission(
                context, Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED
        }

        /**
         * Google OCR is supported if and only if:
         * 1) google play services are available
         * 2) the text recognizer is operational
         */
        fun isOcrSupported(context: Context): Boolean {
            val isGPServiceOk = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) ==
                    ConnectionResult.SUCCESS
            val textDetector = TextRecognizer.Builder(context).build()
            SymLog.i("nlt", "IsOcrKeySupported isGPServiceOk[$isGPServiceOk], isDetectorOk[${textDetector.isOperational}]")
            return isGPServiceOk && textDetector.isOperational
        }
    }
}
