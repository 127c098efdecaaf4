/*
 * Declares the legacy server's calls: each suspends, takes the device id first, and answers with a
 * LegacyResponse whose status says whether it succeeded and whose body carries any result.
 */
package com.torbelix.android.legacy.api

import com.android.billingclient.api.Purchase
import com.torbelix.android.legacy.data.LegacyResponse

/**
 * Calls of the legacy account and billing server.
 */
interface LegacyRestApi {
    suspend fun confirmLogin(deviceId: String, code: String): LegacyResponse

    suspend fun refreshSummary(deviceId: String): LegacyResponse

    suspend fun refreshToken(deviceId: String): LegacyResponse

    suspend fun registerSubscription(deviceId: String, subscription: Purchase?): LegacyResponse

    suspend fun requestLogin(deviceId: String, email: String): LegacyResponse
}
