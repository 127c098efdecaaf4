/*
 * Fetches purchasable products from the XLS service over Volley and turns HTTP failures into typed
 * statuses. XlsClient builds a query from the action, the upper-cased country, an optional psn and
 * the receipts as JSON. It sends that query as an XlsProductRequest and suspends until the success
 * or error listener resumes it with an XlsProductResult. getHeaders builds authorization headers
 * from a hash of a query string and a client id. dataString and detailedStatus let error handling
 * read a failed response body as XlsDetailedStatus values.
 */
package com.pritario.licensing.iap

import com.android.volley.Response
import com.android.volley.RequestQueue
import com.android.volley.VolleyError
import com.google.gson.Gson
import com.lanretro.nlt.PurchaseReceipt
import com.lanretro.symlog.SymLog
import java.io.Closeable
import java.util.Locale
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import android.util.Base64
import com.android.volley.NetworkResponse
import com.android.volley.toolbox.HttpHeaderParser
import com.google.gson.JsonSyntaxException
import com.google.gson.annotations.SerializedName
import java.net.HttpURLConnection
import java.nio.charset.Charset
import java.security.NoSuchAlgorithmException

/**
 * Queries product details from the XLS service.
 */
class XlsClient(
        private val applicationId: String,
        private val userAgent: String,
        private val endpointId: String? = null,
        private val requestQueue: RequestQueue,
        private val host: String = DEFAULT_XLS_HOST
) : Closeable {

    companion object {
        const val DEFAULT_XLS_HOST = "https://xls.licensing.example"
    }

    /**
     * Stops the injected queue. Because queryProductDetails calls start before adding, the client
     * can still be used after close.
     */
    override fun close() {
        requestQueue.stop()
    }

    /**
     * Errors never throw here. They come back inside the result as volleyError, and success comes
     * back as products.
     */
    suspend fun queryProductDetails(
            action: PurchaseOptionsAction,
            isoCountry: String,
            psn: String? = null,
            receipts: List<PurchaseReceipt> = emptyList()
    ): XlsProductResult = suspendCoroutine { continuation ->

        SymLog.v("licensing", "products: $action $isoCountry $psn ${receipts.size}")

        val productsListener = Response.Listener<List<XlsProduct>> { response ->
            SymLog.d("licensing", "products: $response")
            continuation.resume(XlsProductResult(products = response))
        }

        // networkResponse can be null, for example on a timeout or with no connection, hence the
        // safe calls.
        val productsErrorListener = Response.ErrorListener { error: VolleyError ->
            SymLog.e("licensing", "products: volleyError=$error")
            val networkResponse = error.networkResponse
            SymLog.d("licensing", "product: headers=${networkResponse?.headers}")
            SymLog.e("licensing", "products: statusCode=${networkResponse?.statusCode}")
            continuation.resume(XlsProductResult(volleyError = error))
        }

        // Locale.US keeps the upper-casing independent of the device locale. Receipts go as one
        // JSON string, so an empty list becomes [].
        val query = XlsProductRequest.Query(
                applicationId,
                action.id,
                psn,
                isoCountry.uppercase(Locale.US),
                Gson().toJson(receipts)
        )

        SymLog.d("licensing", "products: $query")

        val xlsRequest = XlsProductRequest(
                host,
                query,
                userAgent,
                endpointId,
                productsListener,
                productsErrorListener
        )

        // With this flag, 5xx responses are also retried under the shared retry policy.
        xlsRequest.setShouldRetryServerErrors(true)
        xlsRequest.setRetryPolicy(XlsRetryPolicy.defaultRetryPolicy)

        requestQueue.start()
        requestQueue.add(xlsRequest)
    }
}

// Builds the XLS-EQS authorization headers from the salted SHA-256 hash of the query.
internal fun getHeaders(query: String, userAgent: String, clientId: String?): Map<String, String> {
	val headers = mutableMapOf<String, String>()
	// A fixed suffix is appended before hashing. If SHA-256 is unavailable, the whole result is an
	// empty map, not partial headers.
	val hashOfQueryWithSalt = try {
		Base64.encodeToString((query + "SALT_PLACEHOLDER").toSha256Hash(Charsets.UTF_8), Base64.NO_WRAP)
	} catch (e: NoSuchAlgorithmException) {
		return emptyMap()
	}
	// A null clientId becomes the text null, giving null/ followed by the hash.
	val credentials = "$clientId/$hashOfQueryWithSalt"
	// The credentials are Base64 encoded a second time, without line wraps, after the XLS-EQS
	// scheme word.
	headers["Authorization"] =
		"XLS-EQS " + Base64.encodeToString(credentials.toByteArray(Charset.forName("UTF-8")), Base64.NO_WRAP)
	headers["X-Symc-User-Agent"] = userAgent
	return headers
}

/**
 * The charset comes from the Content-Type header. If the name is unknown, Charset.forName throws
 * and runCatching falls back to UTF-8.
 */
internal fun NetworkResponse.dataString(): String {
	val encoding = kotlin.runCatching {
		Charset.forName(HttpHeaderParser.parseCharset(headers))
	}.getOrDefault(Charsets.UTF_8)
	return String(data, encoding)
}

/**
 * Only 400, 403 and 500 bodies are parsed. Any other status, no response, malformed JSON, or a
 * body that Gson parses to null all give an empty list.
 */
internal val VolleyError.detailedStatus: List<XlsDetailedStatus>
	get() {
		data class ErrorResponse(
			@SerializedName("detailedStatuses")
			val detailedStatus: List<Int> = emptyList()
		)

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
				// Codes that fromCode maps to null are dropped. For example, with two codes of
				// which only the first is known, one status remains.
				errorMap.detailedStatus
					.mapNotNull { code ->
						XlsDetailedStatus.fromCode(code)
					}
			} catch (e: JsonSyntaxException) {
				emptyList()
			}
		} ?: emptyList()
	}
