/*
 * Sends legacy account and purchase requests through RemoteRequestManager and turns each reply
 * into a LegacyResponse. Each public method picks an endpoint (auth paths under the AUTH_API base,
 * purchases under BILLING_API) and a parameter map, then hands both to call. call encodes the
 * parameters as query parameters, attaches the stored access token unless told to skip it, decodes
 * the body as UTF-8 and parses it as JSON. Decoding or parsing failures come back as an "ERROR"
 * response instead of an exception.
 */
package com.torbelix.android.legacy.api

import android.net.Uri
import com.android.billingclient.api.Purchase
import com.avast.android.utils.app.DeviceId
import com.torbelix.android.legacy.data.LegacyResponse
import com.torbelix.android.legacy.repo.LegacyRepository
import com.torbelix.android.legacy.repo.LegacyRepositoryImpl
import com.torbelix.android.request.RemoteRequestManager
import com.torbelix.android.utils.LinkManager
import java.nio.charset.StandardCharsets
import javax.inject.Inject

class LegacyRestApiImpl @Inject constructor(
  private val repository: LegacyRepository,
  private val requestManager: RemoteRequestManager
) : LegacyRestApi {

  override suspend fun confirmLogin(
    @DeviceId deviceId: String,
    code: String
  ): LegacyResponse = call(
    buildAuthUrl("user/login_email"),
    mapOf(
      "instant_login_id" to code,
      "selector" to deviceId
    )
  )

  override suspend fun refreshSummary(@DeviceId deviceId: String) =
    call(buildAuthUrl("account/summary"))

  /**
   * Passes skipToken so no access token is attached; a missing refresh token is sent as an empty
   * string.
   */
  override suspend fun refreshToken(@DeviceId deviceId: String) = call(
    buildAuthUrl("token/exchange"),
    mapOf("refresh_token" to (repository as LegacyRepositoryImpl).getRefreshToken().orEmpty()),
    true
  )

  /**
   * A null purchase skips the request and returns the "unknown error" response. Only the first SKU
   * is sent as productId.
   */
  override suspend fun registerSubscription(@DeviceId deviceId: String, subscription: Purchase?) =
    subscription?.let {
      call(
        LinkManager.current().BILLING_API + "api/v4/purchase/done", mapOf(
          "device_key" to deviceId,
          "app_version" to "5090",
          "packageName" to subscription.packageName,
          "orderId" to subscription.orderId.toString(),
          "productId" to subscription.skus[0],
          "developerPayload" to subscription.developerPayload,
          "purchaseTime" to subscription.purchaseTime.toString(),
          "purchaseToken" to subscription.purchaseToken,
          "purchaseState" to subscription.purchaseState.toString()
        )
      )
    } ?: errorToResponse(null)

  override suspend fun requestLogin(@DeviceId deviceId: String, email: String) = call(
    buildAuthUrl("user/request_login_email"),
    mapOf(
      "email" to email,
      "selector" to deviceId
    )
  )


  private suspend fun call(
    url: String,
    params: Map<String, String>? = null,
    skipToken: Boolean = false
  ): LegacyResponse {
    val uriBuilder = Uri.parse(url).buildUpon()
    params?.forEach { (paramField, paramValue) -> uriBuilder.appendQueryParameter(paramField, paramValue) }
    val fullUrl = uriBuilder.build().toString()

    // Both token reads cast the repository, so it must be a LegacyRepositoryImpl at runtime.
    val accessToken = if (skipToken) null else (repository as LegacyRepositoryImpl).getAccessToken()

    // This call sits outside the try, so exceptions from the request itself reach the caller.
    val response = requestManager.load(fullUrl, accessToken)
    return try {
      val stringResponse = String(response.body, StandardCharsets.UTF_8)
      logT { "response to $fullUrl: \n$stringResponse" }
      // A body that fromJson cannot parse also becomes an error response.
      LegacyResponse.fromJson(stringResponse) ?: errorToResponse(null)
    } catch (e: Exception) {
      logT(e) { "error calling $fullUrl" }
      errorToResponse(e)
    }
  }

  companion object {
    private fun errorToResponse(e: Throwable?): LegacyResponse {
      e?.let { logT { e } }
      // Uses -1 for the numeric field and "unknown error" when there is no exception or message.
      return LegacyResponse("ERROR", "internal", e?.message ?: "unknown error", -1L, null)
    }

    /**
     * For example, "account/summary" becomes AUTH_API + "v2/account/summary".
     */
    private fun buildAuthUrl(path: String) = "${LinkManager.current().AUTH_API}v2/$path"
  }
}
