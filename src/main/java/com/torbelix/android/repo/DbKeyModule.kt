/*
 * Hilt module that provides the database key once per application as a char array from
 * PinEncryptionManager. It is bound under the DbKey qualifier, so injection sites must ask for it
 * with @DbKey.
 */
package com.torbelix.android.repo

import com.torbelix.android.pincode.encryption.PinEncryptionManager
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Qualifier
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object DbKeyModule {

    @Qualifier
    @Retention(AnnotationRetention.RUNTIME)
    annotation class DbKey

    @DbKey
    @Provides
    @Singleton
    fun provideDbKey(pinEncryptionManager: PinEncryptionManager): CharArray = pinEncryptionManager.getDBKey().charForm()

}
