/*
 * Lets code that cannot use Hilt constructor injection fetch the AntiTrackManager and
 * AntiTrackRepository bound in the singleton component. Each helper resolves the entry point from
 * the application context and then calls one accessor. The context's application must host the
 * Hilt singleton component.
 */
package com.torbelix.android.antitrack

import android.content.Context
import com.torbelix.android.antitrack.data.repository.AntiTrackRepository
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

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

/**
 * Because it is installed in SingletonComponent, the accessors return the same bindings that
 * injected code receives.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface AntiTrackEntryPoint {
    fun antiTrackManager(): AntiTrackManager
    fun antiTrackRepository(): AntiTrackRepository
}
