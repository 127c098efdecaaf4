/*
 * Hilt module in the singleton component. It binds BookmarkRepository as the
 * BookmarkSyncRepository implementation and provides the @InstallationId string.
 */
package com.torbelix.android.jobs

import com.torbelix.android.repo.main.BookmarkRepository
import com.torbelix.android.repo.main.InstallationId
import com.torbelix.android.repo.props.GlobalPropsRepository
import com.torbelix.android.sync.repo.BookmarkSyncRepository
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@InstallIn(SingletonComponent::class)
@Module
object BrowserSyncModule {

    @Provides
    @Singleton
    fun provideBookmarkSyncRepository(bookmarkRepository: BookmarkRepository): BookmarkSyncRepository {
        return bookmarkRepository
    }

    @Provides
    @Singleton
    @InstallationId
    fun provideInstallationId(globalPropsRepository: GlobalPropsRepository): String {
        // A null id becomes an empty string. Because the binding is @Singleton, the value is read
        // once, and any later change in GlobalPropsRepository is not seen by injected users.
        return globalPropsRepository.getInstallationId() ?: ""
    }

}
