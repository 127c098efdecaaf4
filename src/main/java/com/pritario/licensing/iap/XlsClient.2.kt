package com.pritario.licensing.iap

import android.util.Base64
import com.android.volley.NetworkResponse
import com.android.volley.VolleyError
import com.android.volley.toolbox.HttpHeaderParser
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.annotations.SerializedName
import com.lanretro.symlog.SymLog
import java.net.HttpURLConnection
import java.nio.charset.Charset
import java.security.NoSuchAlgorithmException

// Builds the XLS-EQS authorization headers from the salted SHA-256 hash of the query.
private fun getHeaders(query: String, userAgent: String, clientId: String): Map<String, String> {
	val headers = mutableMapOf<String, String>()
	val hashOfQueryWithSalt = try {
		Base64.encodeToString((query + "SALT_PLACEHOLDER").toSha256Hash(Charsets.UTF_8), Base64.NO_WRAP)
	} catch (e: NoSuchAlgorithmException) {
		// If SHA-256 is unavailable, no headers are returned at all, so the request goes out
		// without an Authorization header.
		return emptyMap()
	}
	// The credentials are "clientId/hash", which is Base64-encoded again and prefixed with
	// "XLS-EQS ".
	val credentials = "$clientId/$hashOfQueryWithSalt"
	headers["Authorization"] =
		"XLS-EQS " + Base64.encodeToString(credentials.toByteArray(Charset.forName("UTF-8")), Base64.NO_WRAP)
	headers["X-Symc-User-Agent"] = userAgent
	return headers
}

internal fun NetworkResponse.dataString(): String {
	// Falls back to UTF-8 when the declared charset name is unknown or unsupported.
	val encoding = kotlin.runCatching {
		Charset.forName(HttpHeaderParser.parseCharset(headers))
	}.getOrDefault(Charsets.UTF_8)
	return String(data, encoding)
}

internal val VolleyError.detailedStatus: List<XlsDetailedStatus>
	get() {
		data class ErrorResponse(
			@SerializedName("detailedStatuses")
			val detailedStatus: List<Int> = emptyList()
		)

		// Only bodies from 400, 403 and 500 responses are parsed. Any other status, or no
		// response, gives an empty list.
		return networkResponse?.takeIf { response ->
			response.statusCode in listOf(
				HttpURLConnection.HTTP_BAD_REQUEST,
				HttpURLConnection.HTTP_FORBIDDEN,
				HttpURLConnection.HTTP_INTERNAL_ERROR,
			)
		}?.let { response ->
			return try {
				val errorString = response.dataString()
				SymLog.d("licensing", "detailedStatus=$errorString")
				val errorMap =
					Gson().fromJson(errorString, ErrorResponse::class.java) ?: throw JsonSyntaxException("empty error response")
				errorMap.detailedStatus
					.mapNotNull { code ->
						XlsDetailedStatus.fromCode(code)
					}
			} catch (e: JsonSyntaxException) {
				emptyList()
			}
		} ?: emptyList()
	}
