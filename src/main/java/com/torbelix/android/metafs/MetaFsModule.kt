package com.torbelix.android.metafs

import android.content.Context
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * The MetaFS module; holds the application context (set by the application at its start) for the
 * classes Glide builds without one.
 */
@Module
@InstallIn(SingletonComponent::class)
object MetaFsModule {
    private var appContext: Context? = null

    val context: Context
        get() = appContext!!

    fun setContext(context: Context) {
        appContext = context.applicationContext
    }
}
