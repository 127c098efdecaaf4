package com.torbelix.android.data

import android.content.Context
import com.torbelix.android.data.repository.AvScanRepository
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent

@EntryPoint
@InstallIn(SingletonComponent::class)
interface AvScanEntryPoint {
    fun avScanRepository(): AvScanRepository
}

/**
 * For callers Hilt cannot inject (the vault's file managers).
 */
fun retrieveAvScanRepository(appContext: Context): AvScanRepository =
    EntryPointAccessors.fromApplication(appContext, AvScanEntryPoint::class.java).avScanRepository()
