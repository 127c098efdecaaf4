package com.torbelix.android.antitrack.data.model

import com.torbelix.android.antitrack.util.TrackingCategory
import com.torbelix.android.antitrack.util.TrackingLevel

/** A known tracker domain of the block list. */
class Tracker(
    val domain: String,
    val isRedFlagged: Boolean,
    val id: Int,
    val trackingLevel: TrackingLevel,
    val category: TrackingCategory
)
