/*
 * Supplies an injectable, dependency-free LegacyRestApi whose login, subscription and refresh
 * calls all fail immediately. Code that may receive this binding must catch
 * UnsupportedOperationException or avoid these calls.
 */
package com.torbelix.android.legacy.api

import com.android.billingclient.api.Purchase
import com.avast.android.utils.app.DeviceId
import com.torbelix.android.legacy.data.LegacyResponse
import javax.inject.Inject

/**
 * Implementation of a [LegacyRestApi] interface for AT.
 *
 * Every call throws an [UnsupportedOperationException].
 */
open class ATRestApiImpl @Inject constructor() : LegacyRestApi {

    override suspend fun requestLogin(@DeviceId deviceId: String, email: String): LegacyResponse {
        throw UnsupportedOperationException("Not a valid option for AT!")
    }

    override suspend fun confirmLogin(@DeviceId deviceId: String, code: String): LegacyResponse {
        throw UnsupportedOperationException("Not a valid option for AT!")
    }

    /**
     * The purchase is never read, so passing null or a real purchase makes no difference.
     */
    override suspend fun registerSubscription(
        @DeviceId deviceId: String,
        subscription: Purchase?
    ): LegacyResponse {
        throw UnsupportedOperationException("Not a valid option for AT!")
    }

    /**
     * Both refresh calls throw before they make any network request, so nothing is fetched.
     */
    override suspend fun refreshToken(@DeviceId deviceId: String): LegacyResponse {
        throw UnsupportedOperationException("Not a valid option for AT!")
    }

    override suspend fun refreshSummary(@DeviceId deviceId: String): LegacyResponse {
        throw UnsupportedOperationException("Not a valid option for AT!")
    }
}
