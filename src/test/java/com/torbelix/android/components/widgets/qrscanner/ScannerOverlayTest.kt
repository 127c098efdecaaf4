/*
 * Checks that ScannerOverlay accepts a barcode only when its bounding box falls inside the
 * viewfinder cutout. The box is mapped from camera-image pixels to view pixels before the check.
 * The test lays the overlay out at 1080x1920, gives it the camera image size, recomputes the
 * transform, and feeds in codes. Each code comes from a stub BarcodeSource whose only varying
 * field is the bounding box.
 */
package com.torbelix.android.components.widgets.qrscanner

import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import androidx.test.core.app.ApplicationProvider
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.barcode.common.internal.BarcodeSource
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A scanned code counts only when it lies in the viewfinder's cutout. */
@RunWith(RobolectricTestRunner::class)
class ScannerOverlayTest {

    /**
     * The source reports a QR URL code with every field but the box fixed, so each result depends
     * on position alone.
     */
    private fun code(box: Rect) = Barcode(object : BarcodeSource {
        override fun getFormat() = Barcode.FORMAT_QR_CODE
        override fun getValueType() = Barcode.TYPE_URL
        override fun getBoundingBox() = box
        override fun getCalendarEvent() = null
        override fun getContactInfo() = null
        override fun getDriverLicense() = null
        override fun getEmail() = null
        override fun getGeoPoint() = null
        override fun getPhone() = null
        override fun getSms() = null
        override fun getUrl() = Barcode.UrlBookmark("", "https://example.org/")
        override fun getWifi() = null
        override fun getDisplayValue() = "https://example.org/"
        override fun getRawValue() = "https://example.org/"
        override fun getRawBytes() = null
        override fun getCornerPoints(): Array<Point>? = null
    })

    @Test
    fun codesInsideTheCutoutAreAcceptedAndCodesAtTheEdgeAreNot() {
        val overlay = ScannerOverlay(ApplicationProvider.getApplicationContext<Context>(), null)
        overlay.layout(0, 0, 1080, 1920)
        // a 480x640 camera image fills the view at 3x, 180 px cropped on each side
        overlay.setImageSourceInfo(480, 640, false)
        overlay.recalculateTransform()

        // With scale 3 and a 180 px crop, x 200..280 maps to 420..660 and y 280..360 maps to
        // 840..1080, centred on the view's centre at 540,960.
        assertTrue(overlay.addBarcode(code(Rect(200, 280, 280, 360))))
        // The top-left corner maps to x -180..-60, off screen.
        assertFalse(overlay.addBarcode(code(Rect(0, 0, 40, 40))))
        // The bottom-right corner maps to x 1140..1260 and y 1800..1920, past the right edge.
        assertFalse(overlay.addBarcode(code(Rect(440, 600, 480, 640))))
    }
}
