/*
 * Provides the web shield manager as a singleton built from the application context and the
 * injected WebShieldState. It also exposes that same instance through an entry point, for callers
 * that cannot be injected.
 */
package com.torbelix.android.webshield

import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/** Hilt module for the web shield. */
@Module
@InstallIn(SingletonComponent::class)
object WebShieldModule {

    @Provides
    @Singleton
    fun provideWebShieldManager(
        @ApplicationContext context: Context,
        state: WebShieldState
    ): WebShieldManager = WebShieldManagerImpl(context, state)
}

@EntryPoint
@InstallIn(SingletonComponent::class)
interface WebShieldEntryPoint {
    fun webShieldManager(): WebShieldManager
}

/**
 * Goes through applicationContext, so any Context, such as an activity, reaches the singleton
 * graph.
 */
fun Context.retrieveWebShieldManager(): WebShieldManager =
    EntryPointAccessors.fromApplication(applicationContext, WebShieldEntryPoint::class.java).webShieldManager()
