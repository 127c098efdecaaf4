/*
 * Registers with Hilt's application-wide singleton component one MetaFsEncryptionManager, built
 * from the application context and the injected EncryptionManager, and gives it
 * AppVM.Companion::onMetafsReady as a function reference.
 */
package com.torbelix.android.repo.utils

import android.content.Context
import com.torbelix.android.encryption.EncryptionManager
import com.torbelix.android.pincode.encryption.MetaFsEncryptionManager
import com.torbelix.android.repo.AppVM
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@InstallIn(SingletonComponent::class)
@Module
object AppVMInjectionModule {

    @Provides
    @Singleton
    fun provideMetaFsEncryptionManager(
        @ApplicationContext context: Context,
        encryptionManager: EncryptionManager
    ): MetaFsEncryptionManager = MetaFsEncryptionManager(context, encryptionManager, AppVM.Companion::onMetafsReady)
}
