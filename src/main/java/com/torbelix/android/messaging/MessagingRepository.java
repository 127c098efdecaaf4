package com.torbelix.android.messaging;

import kotlinx.coroutines.flow.Flow;

/**
 * The live-messaging setup (channel, token, expiry) and the timestamp of the last message read.
 */
public interface MessagingRepository {
    Flow<MessengerSetup> loadMessengerSetup();

    float getLastTimestamp();

    /** Schedules the refresh of the messaging token. */
    void reloadSetup(String accessToken);

    void saveLastTimestamp(Float timestamp);

    void saveMessengerSetup(MessengerSetup setup);
}
