/*
 * Lets code that Hilt does not inject reach AvScanRepository. The entry point lives in
 * SingletonComponent, and retrieveAvScanRepository resolves it from the application.
 */
package com.torbelix.android.data

import android.content.Context
import com.torbelix.android.data.repository.AvScanRepository
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

/**
 * Lets code that Hilt does not inject reach the AV scan repository.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface AvEntryPoint {
    fun avScanRepository(): AvScanRepository
}

/**
 * Each call looks up the entry point again, but the repository it returns is the singleton.
 */
fun retrieveAvScanRepository(@ApplicationContext appContext: Context): AvScanRepository =
    EntryPointAccessors.fromApplication(appContext, AvEntryPoint::class.java).avScanRepository()
