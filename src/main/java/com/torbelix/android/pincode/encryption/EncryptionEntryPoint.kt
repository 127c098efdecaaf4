/*
 * Hilt entry point on the singleton component that exposes both encryption managers for lookup
 * from an application context.
 */
package com.torbelix.android.pincode.encryption

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@EntryPoint
@InstallIn(SingletonComponent::class)
interface EncryptionEntryPoint {

    fun metaFsEncryptionManager(): MetaFsEncryptionManager
    fun databaseEncryptionManager(): DatabaseEncryptionManager
}
