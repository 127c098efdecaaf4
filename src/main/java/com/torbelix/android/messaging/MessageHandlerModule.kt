/*
 * Provides one app-wide factory that picks a message handler by the message's type and hands that
 * handler the message's data. The factory holds no state of its own.
 */
package com.torbelix.android.messaging

import com.torbelix.android.messaging.handlers.NodeChangeHandler
import com.torbelix.android.messaging.handlers.NodeStateHandler
import com.torbelix.android.messaging.handlers.ReloadVpnCenterHandler
import com.torbelix.android.messaging.handlers.RewardHandler
import com.torbelix.android.messaging.handlers.UpdateProfileHandler
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * The message types with a handler: VPN center reload, node state and change, profile update and
 * applied reward; any other type gets none.
 */
@Module
@InstallIn(SingletonComponent::class)
object MessageHandlerModule {
    /**
     * Singleton scope means every injection site shares this one factory. Each create call still
     * constructs a new handler, so handlers are not shared between messages.
     */
    @Provides
    @Singleton
    fun provideMessagHandlerFactory(): MessageHandlerFactory = MessageHandlerFactory { message ->
        when (message.type) {
            // Each branch passes only the message's data on, because the type is used up by the
            // choice. Types not listed fall to else and get null.
            MessageType.VPNCENTER_RELOAD -> ReloadVpnCenterHandler(message.data)
            MessageType.NODE_STATE -> NodeStateHandler(message.data)
            MessageType.NODE_CHANGE -> NodeChangeHandler(message.data)
            MessageType.PROFILE_UPDATE -> UpdateProfileHandler(message.data)
            MessageType.REWARD_ARRIVED -> RewardHandler(message.data)
            else -> null
        }
    }
}
