/*
 * Sends a Query as a Gson JSON body in a Volley POST to the host's inappproducts path, and parses
 * the reply's content array into XlsProduct items. Volley asks this request for headers and a
 * cache key, parses the response off the main thread, then calls deliverResponse with the list.
 * Headers are computed from the same serialized query, the user agent and the endpoint id.
 * Undecodable or malformed bodies become a ParseError for the error listener.
 */
package com.pritario.licensing.iap

import com.android.volley.NetworkResponse
import com.android.volley.ParseError
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.HttpHeaderParser
import com.android.volley.toolbox.JsonRequest
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.annotations.SerializedName
import com.lanretro.symlog.SymLog
import java.io.UnsupportedEncodingException

internal class XlsProductRequest(
    host: String,
    private val query: Query,
    private val userAgent: String,
    private val endpointId: String?,
    private val listener: Response.Listener<List<XlsProduct>>,
    errorListener: Response.ErrorListener
) : JsonRequest<List<XlsProduct>>(
    Request.Method.POST,
    "$host$V3_INAPPPRODUCTS",
    query.toJson(),
    listener,
    errorListener
) {
    companion object {
        const val V3_INAPPPRODUCTS = "/xls/api/v3/inappproducts"
        private val gson = Gson()
    }

    /**
     * Hands the parsed list directly to the listener held by this class.
     */
    override fun deliverResponse(response: List<XlsProduct>) {
        listener.onResponse(response)
    }

    override fun parseNetworkResponse(response: NetworkResponse): Response<List<XlsProduct>> {
        return try {
            SymLog.d("licensing", "parseNetworkResponse: headers=${response.headers}")
            val data = response.dataString()
            SymLog.v("licensing", "parseNetworkResponse: data=$data")
            // Gson returns null for an empty body, so that case is rethrown to share the
            // ParseError path below.
            val queryResponse = QueryResponse.fromJson(data) ?: throw JsonSyntaxException("empty product response")
            // The parsed cache headers let Volley store this result under the key from
            // getCacheKey.
            Response.success(
                queryResponse.products,
                HttpHeaderParser.parseCacheHeaders(response)
            )
        } catch (e: UnsupportedEncodingException) {
            SymLog.e("licensing", "parseNetworkResponse: $e")
            Response.error(ParseError(response))
        } catch (e: JsonSyntaxException) {
            SymLog.e("licensing", "parseNetworkResponse: $e")
            Response.error(ParseError(response))
        }
    }

    override fun getCacheKey(): String {
        // Every request of this type posts to one URL. The query's fields are therefore appended,
        // so different queries get separate cache entries.
        return (url + query.cacheKey)
            .also { SymLog.d("licensing", "getCacheKey: $it") }
    }

    override fun getHeaders(): Map<String, String> {
        // The body is serialized again here, so the headers are derived from the same JSON that is
        // sent.
        val queryJson = query.toJson()
        return getHeaders(queryJson, userAgent, endpointId).also { headers ->
            SymLog.d("licensing", "getHeaders: $headers $queryJson")
        }
    }

    data class Query(
        @field:SerializedName("applicationId")
        val applicationId: String,
        @field:SerializedName("action") val action: String,
        @field:SerializedName("psn") val psn: String?,
        @field:SerializedName("isoCountry") val isoCountry: String,
        @field:SerializedName("receipt") val receipt: String = ""
    ) {
        fun toJson(): String {
            return gson.toJson(this)
        }

        val cacheKey: String
            get() {
                // The receipt enters only by its hashCode, so a long receipt doesn't lengthen the
                // key. A null psn appears as the text null.
                return "$applicationId$action$psn$isoCountry${receipt.hashCode()}"
            }
    }

    data class QueryResponse(
        @field:SerializedName("content")
        val products: List<XlsProduct> = emptyList()
    ) {
        companion object {
            fun fromJson(responseJson: String): QueryResponse? =
                gson.fromJson(responseJson, QueryResponse::class.java)
        }
    }
}
