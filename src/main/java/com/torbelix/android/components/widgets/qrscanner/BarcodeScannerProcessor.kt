/*
 * Runs ML Kit barcode detection on CameraX frames and reports the URL of a barcode that the
 * overlay accepts. Each frame becomes an InputImage carrying its rotation. Success and failure
 * results run on the main thread through a ScopedExecutor, and the frame is closed once the task
 * completes. stop() shuts down that executor, sets the paused flag so later frames return at once,
 * and closes the scanner.
 */
package com.torbelix.android.components.widgets.qrscanner

import com.torbelix.android.utils.Logger.trace
import androidx.camera.core.ExperimentalGetImage
import androidx.camera.core.ImageProxy
import com.google.android.gms.tasks.TaskExecutors
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import com.torbelix.android.utils.Logger.trace
import com.torbelix.android.utils.ScopedExecutor

class BarcodeScannerProcessor(private val onDetection: (String) -> Unit) {
    private val barcodeScanner: BarcodeScanner = BarcodeScanning.getClient()
    private var paused = false

    // Scanner callbacks are delivered on the main thread through an executor that can be shut down.
    private val scopedExecutor = ScopedExecutor(TaskExecutors.MAIN_THREAD)

    @ExperimentalGetImage
    fun processImageProxy(image: ImageProxy, scannerOverlay: ScannerOverlay) {
        if (paused) return
        val inputImage = InputImage.fromMediaImage(image.image!!, image.imageInfo.rotationDegrees)

        barcodeScanner.process(inputImage)
            .addOnSuccessListener(
                scopedExecutor
            ) { res: List<Barcode> ->
                if (res.isNotEmpty()) {
                    scannerOverlay.clear()
                    try {
                        res[0].url?.let {
                            if (scannerOverlay.addBarcode(res[0])) {
                                onDetection(it.url!!)
                            }
                        }
                    } catch (e: Exception) {
                        // ignored
                    }
                }
            }.addOnFailureListener(scopedExecutor) { e -> onScanFailure(scannerOverlay, e) }
            .addOnCompleteListener { image.close() }
    }

    fun stop() {
        scopedExecutor.shutdown()
        paused = true
        barcodeScanner.close()
    }

    private fun onScanFailure(scannerOverlay: ScannerOverlay, e: Exception) {
        scannerOverlay.clear()
        trace { "failed detecting barcode" }
    }
}
