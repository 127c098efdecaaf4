/*
 * Volley request that turns the response body into an instance of mClazz with Gson and passes it
 * to mListener. The body bytes become text through the charset named in the response headers and
 * are then parsed. A JSON syntax error becomes a ParseError for the error listener. When mHeaders
 * is non-null, it is sent instead of Volley's default headers.
 */
package com.pritario.regionlocator

import com.android.volley.AuthFailureError
import com.android.volley.DefaultRetryPolicy
import com.android.volley.NetworkResponse
import com.android.volley.ParseError
import com.android.volley.Response
import com.android.volley.toolbox.HttpHeaderParser
import com.android.volley.toolbox.JsonRequest
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.util.Objects

class GsonRequest<T> @JvmOverloads constructor(
    method: Int,
    url: String,
    private val mHeaders: MutableMap<String, String>?,
    requestBody: String?,
    timeoutMs: Int,
    private val mClazz: Class<T>,
    private val mListener: Response.Listener<T>,
    errorListener: Response.ErrorListener
) : JsonRequest<T>(method, url, requestBody, mListener, errorListener) {

    /**
     * timeoutMs sets the timeout of the first attempt, and one retry is allowed after it times
     * out.
     */
    init {
        // note: timeout milliseconds, NumRetries, BackOffMultiplier
        retryPolicy = DefaultRetryPolicy(timeoutMs, 1, 1.0f)
    }

    /**
     * Shorter form with a fixed 30000 ms timeout, where headers and body must be non-null.
     */
    constructor(
        method: Int,
        url: String,
        extraHeaders: MutableMap<String, String>,
        requestBody: String,
        clazz: Class<T>,
        listener: Response.Listener<T>,
        errorListener: Response.ErrorListener
    ) : this(method, url, extraHeaders, requestBody, 30000, clazz, listener, errorListener)

    override fun deliverResponse(response: T) {
        mListener.onResponse(response)
    }

    override fun parseNetworkResponse(response: NetworkResponse): Response<T> {
        try {
            Objects.toString(response.headers)
            val encoding: String = HttpHeaderParser.parseCharset(response.headers)
            val json = String(response.data, Charset.forName(encoding))
            val gson = Gson()
            return Response.success(gson.fromJson(json, mClazz), HttpHeaderParser.parseCacheHeaders(response))
        } catch (e: UnsupportedEncodingException) {
            return Response.error(ParseError(response))
        } catch (e: JsonSyntaxException) {
            return Response.error(ParseError(response))
        }
    }

    @Throws(AuthFailureError::class)
    override fun getHeaders(): MutableMap<String, String> = mHeaders ?: super.getHeaders()

    companion object
}
