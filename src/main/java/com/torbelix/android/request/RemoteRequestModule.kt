/*
 * Provides one RemoteRequestManager for the app, built on the injected RequestTunneller. It also
 * lets code without injection fetch that manager from a Context.
 */
package com.torbelix.android.request

import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * This resolves through the application's entry point, so every call returns the same singleton.
 * The Context's application must be Hilt-enabled.
 */
fun retrieveRequestManager(appContext: Context): RemoteRequestManager =
    EntryPointAccessors.fromApplication(appContext, RemoteRequestEntryPoint::class.java).requestManager()

@EntryPoint
@InstallIn(SingletonComponent::class)
interface RemoteRequestEntryPoint {
    fun requestManager(): RemoteRequestManager
}

@Module
@InstallIn(SingletonComponent::class)
object RemoteRequestModule {

    @Provides
    @Singleton
    fun provideRemoteRequestManager(requestTunneller: RequestTunneller): RemoteRequestManager =
        RemoteRequestManagerImpl(requestTunneller)
}
