package com.torbelix.android.process

import com.avast.android.utils.app.IsAppProcess
import com.avast.android.utils.app.ProcessName
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * Which process this is: the browser's own (the package name) or one of its sandboxed processes.
 */
@Module
@InstallIn(SingletonComponent::class)
object ProcessModule {

    @IsAppProcess
    @Singleton
    @Provides
    fun provideIsAppProcess(): Boolean = ProcessUtils.isBrowserProcess()

    @ProcessName
    @Singleton
    @Provides
    fun provideAppProcessName(): String = ProcessUtils.getProcessName()
}
