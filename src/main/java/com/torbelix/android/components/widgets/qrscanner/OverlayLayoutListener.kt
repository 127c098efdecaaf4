/*
 * Marks the overlay's transformation as stale after any layout change, so it can be recomputed
 * later.
 */
package com.torbelix.android.components.widgets.qrscanner

import android.view.View

class OverlayLayoutListener(private val overlay: ScannerOverlay) :
    View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // The new and old bounds are ignored, so any change, even to identical bounds, sets the
        // flag.
        overlay.needsToUpdateTransformation = true
    }
}
