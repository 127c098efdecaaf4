package com.torbelix.android.request

import android.content.Context
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent

@EntryPoint
@InstallIn(SingletonComponent::class)
interface RequestManagerEntryPoint {
    fun remoteRequestManager(): RemoteRequestManager
}

/**
 * For callers Hilt cannot inject (views, Glide fetchers).
 */
fun retrieveRequestManager(context: Context): RemoteRequestManager =
    EntryPointAccessors.fromApplication(context.applicationContext, RequestManagerEntryPoint::class.java)
        .remoteRequestManager()
