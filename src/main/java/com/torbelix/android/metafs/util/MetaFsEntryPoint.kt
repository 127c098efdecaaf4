/*
 * Reaches MetaFsManager and MetaFsRepository from the Hilt singleton component for code that Hilt
 * cannot inject. Each call looks up the entry point on the application context. The Context
 * extensions pass their applicationContext on to the top-level functions.
 */
package com.torbelix.android.metafs.util

import android.content.Context
import com.torbelix.android.metafs.data.MetaFsManager
import com.torbelix.android.metafs.data.MetaFsRepository
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import org.chromium.base.ContextUtils

/**
 * Installed in SingletonComponent so EntryPointAccessors.fromApplication can read it from the
 * application context.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface MetaFsEntryPoint {
    fun metaFsManager(): MetaFsManager
    fun metaFsRepository(): MetaFsRepository
}

/**
 * For callers Hilt cannot inject. Without a context the application context is used.
 */
fun retrieveMetaFsManager(
    @ApplicationContext appContext: Context = ContextUtils.getApplicationContext()
): MetaFsManager =
    EntryPointAccessors.fromApplication(appContext, MetaFsEntryPoint::class.java).metaFsManager()

fun retrieveMetaFsRepository(
    @ApplicationContext appContext: Context = ContextUtils.getApplicationContext()
): MetaFsRepository =
    EntryPointAccessors.fromApplication(appContext, MetaFsEntryPoint::class.java).metaFsRepository()

/**
 * Compiled, this extension would have the same static signature as retrieveMetaFsManager(Context),
 * so JvmName gives it a different JVM name.
 */
@JvmName("retrieveMetaFsManagerFrom")
fun Context.retrieveMetaFsManager(): MetaFsManager = retrieveMetaFsManager(applicationContext)

/**
 * Renamed for the same signature clash with retrieveMetaFsRepository(Context).
 */
@JvmName("retrieveMetaFsRepositoryFrom")
fun Context.retrieveMetaFsRepository(): MetaFsRepository = retrieveMetaFsRepository(applicationContext)
