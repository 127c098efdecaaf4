/*
 * Top-level lookups that fetch either encryption manager from the application's Hilt singleton
 * component via EncryptionEntryPoint.
 */
package com.torbelix.android.pincode.encryption

import android.content.Context
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.android.qualifiers.ApplicationContext

fun retrieveDatabaseEncryptionManager(@ApplicationContext appContext: Context): DatabaseEncryptionManager {
    val entryPoint = EntryPointAccessors.fromApplication(appContext, EncryptionEntryPoint::class.java)
    return entryPoint.databaseEncryptionManager()
}

fun retrieveMetaFsEncryptionManager(@ApplicationContext appContext: Context): MetaFsEncryptionManager {
    val entryPoint = EntryPointAccessors.fromApplication(appContext, EncryptionEntryPoint::class.java)
    return entryPoint.metaFsEncryptionManager()
}
