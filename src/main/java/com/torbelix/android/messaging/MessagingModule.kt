/*
 * Binds the messaging repository implementation for injection. It also exposes the message center,
 * through an entry point read from the application, to code Hilt does not inject.
 */
package com.torbelix.android.messaging

import android.content.Context
import dagger.Binds
import dagger.Module
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent

/**
 * The messaging repository over the main database's messaging table, and the message center's
 * entry point.
 */
@Module
@InstallIn(SingletonComponent::class)
abstract class MessagingModule {
    @Binds
    abstract fun bindMessagingRepository(impl: MessagingRepositoryImpl): MessagingRepository

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface MessagingEntryPoint {
        fun messageCenter(): MessageCenter
    }
}

/**
 * The receiver's application must be the Hilt application, since fromApplication reads the
 * component from it.
 */
fun Context.retrieveMessageCenter(): MessageCenter =
    EntryPointAccessors.fromApplication(this, MessagingModule.MessagingEntryPoint::class.java).messageCenter()
