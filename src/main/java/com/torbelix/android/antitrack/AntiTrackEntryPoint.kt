package com.torbelix.android.antitrack

import android.content.Context
import com.torbelix.android.antitrack.data.repository.AntiTrackRepository
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.android.qualifiers.ApplicationContext

/**
 * For callers Hilt cannot inject. Each call looks the entry point up again from the application
 * context.
 */
fun retrieveAntiTrackManager(@ApplicationContext appContext: Context): AntiTrackManager {
    val hiltEntryPoint =
        EntryPointAccessors.fromApplication(appContext, AntiTrackEntryPoint::class.java)
    return hiltEntryPoint.antiTrackManager()
}

fun retrieveAntiTrackRepository(@ApplicationContext appContext: Context): AntiTrackRepository {
    val hiltEntryPoint =
        EntryPointAccessors.fromApplication(appContext, AntiTrackEntryPoint::class.java)
    return hiltEntryPoint.antiTrackRepository()
}
