package com.torbelix.android.antitrack.data.fetcher

import android.content.Context
import com.torbelix.android.antitrack.data.model.Relationship
import com.torbelix.android.antitrack.data.model.Tracker

/** Loads the tracker block list and the organization relationships from the app's assets. */
interface AntiTrackStatsFetcher {
    fun loadBlockListAsset(applicationContext: Context): Map<String, Tracker>
    fun loadRelationshipAssets(applicationContext: Context): List<Relationship>
}
