package com.lanretro.nlt.internal.cloudconnect

import com.google.android.gms.vision.Tracker
import com.google.android.gms.vision.text.TextBlock
import com.lanretro.symlog.SymLog

/**
 * A tracker class for text recognition results.
 */
internal class OcrTextTracker constructor(private val factory: OcrTrackerFactory) : Tracker<TextBlock>() {
    /**
     * Passes a newly detected text block to the fragment.
     */
    override fun onNewItem(id: Int, item: TextBlock?) {
        // Only onNewItem is overridden, so each block is forwarded once when it first appears, not
        // on later updates.
        SymLog.d("nlt", "New text block detected.")
        factory.fragment.handleItemFound(item)
    }
}
