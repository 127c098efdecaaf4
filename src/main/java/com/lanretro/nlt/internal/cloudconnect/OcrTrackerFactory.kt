/*
 * Supplies the vision multi-processor with a new OcrTextTracker for each detected text block,
 * passing this factory so the tracker can reach `fragment`.
 */
package com.lanretro.nlt.internal.cloudconnect

import com.google.android.gms.vision.MultiProcessor
import com.google.android.gms.vision.Tracker
import com.google.android.gms.vision.text.TextBlock

/**
 * Tracker factory Class for scan fragment
 */
internal class OcrTrackerFactory(val fragment: OcrScanFragment) : MultiProcessor.Factory<TextBlock> {
    override fun create(block: TextBlock): Tracker<TextBlock> {
        return OcrTextTracker(this)
    }

}
