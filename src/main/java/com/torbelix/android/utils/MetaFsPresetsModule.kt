/*
 * Hilt module installed in the singleton component that supplies two app-wide singletons: a
 * DownloadTaskFactoryImpl and a MetaFsInjectionHelper. The helper is an anonymous adapter. Pin-key
 * lookups go to PinManager, property reads and writes go to GlobalPropsRepository, and readiness
 * checks and service control go to static members of AppVM and CloseDetectorService.
 */
package com.torbelix.android.utils

import com.torbelix.android.logic.system.CloseDetectorService
import com.torbelix.android.metafs.data.MetaFsInjectionHelper
import com.torbelix.android.metafs.util.DownloadTaskFactory
import com.torbelix.android.pincode.PinManager
import com.torbelix.android.repo.AppVM
import com.torbelix.android.repo.props.GlobalPropsRepository
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
class MetaFsPresetsModule {

    @Provides
    @Singleton
    fun provideDownloadTaskFactory(): DownloadTaskFactory = DownloadTaskFactoryImpl()

    @Singleton
    @Provides
    fun provideMetaFsInjectionHelper(
        globalPropsRepository: GlobalPropsRepository,
        pinManager: PinManager
    ): MetaFsInjectionHelper{
        return object : MetaFsInjectionHelper {
            override fun getMetaFsKey(dbName: String) = pinManager.getMetaFsKey(dbName)
            override fun globalPropsGetInt(key: String, defaultValue: Int): Int? = globalPropsRepository.getInt(key, defaultValue)
            /**
             * The spread operator re-expands the vararg array, so getMap receives the keys as
             * separate arguments.
             */
            override fun globalPropsGetMap(vararg forKeys: String) = globalPropsRepository.getMap(*forKeys)
            override fun globalPropsGetString(key: String, defaultValue: String?) = globalPropsRepository.getString(key, defaultValue)
            override fun globalPropsLoadInt(key: String, defaultValue: Int?) = globalPropsRepository.loadInt(key, defaultValue)
            /**
             * Both setters go to the repository's overloaded set, which is chosen by the type of
             * the value.
             */
            override fun globalPropsSetInt(key: String,value: Int) { globalPropsRepository.set(key, value)}
            override fun globalPropsSetString(key: String,value: String) { globalPropsRepository.set(key, value)}
            /**
             * These calls reach AppVM statically instead of through injection, so a different
             * binding cannot replace them.
             */
            override fun isMetaFsReady() = AppVM.isMetafsReady()
            override fun onMetaFsReady(callback: () -> Unit) { AppVM.onMetafsReady(callback) }
            override fun onReposReady(callback: () -> Unit) { AppVM.onReposReady(callback) }
            override fun stopCloseDetectorService() { CloseDetectorService.stopService() }
        }
    }
}
