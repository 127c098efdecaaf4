/*
 * Turns a CloudConnectRestRequest into a Volley POST whose JSON answer Gson parses into the
 * response class that a builder picks. The two builders differ only in that class. Before
 * queueing, the caller sets the error listener and the coroutine callbacks; cancelIn ties the
 * request to a suspended coroutine so that cancelling the wait cancels the request.
 */
package com.lanretro.nlt.internal.cloudconnect

import android.content.Context
import com.android.volley.NetworkResponse
import com.android.volley.ParseError
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.HttpHeaderParser
import com.google.gson.Gson
import com.lanretro.propertymanager.PropertyManager
import com.lanretro.symlog.SymLog
import java.nio.charset.Charset
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

/** The cloud-connect server a silent request goes to. */
internal class ServerInfo(val url: String)

internal class ClientConfig private constructor() {
    /** The configured cloud-connect server followed by [path] (the region, e.g. "us/"). */
    fun serverUrlV1(context: Context, path: String): String =
        (PropertyManager().getProperty("cc.server.url") ?: "https://cloudconnect.example") + "/" + path

    companion object {
        /**
         * One eagerly created instance is shared by all callers.
         */
        private val instance = ClientConfig()

        fun getInstance(): ClientConfig = instance
    }
}

/** Builds requests whose answer is a [CloudConnectRestResponseV1] (the v1 API). */
internal class CloudRequestBuilderV1 private constructor(private val serverInfo: ServerInfo) {
    /**
     * The URL, headers and body all come from the request itself. The tag lets a caller cancel
     * requests by tag in the Volley queue.
     */
    fun buildRequestWithTag(request: CloudConnectRestRequest, tag: Any, logTag: String, traceId: String): CloudRestRequest =
        CloudRestRequest(request, CloudConnectRestResponseV1::class.java, logTag).apply { setTag(tag) }

    companion object {
        fun forServer(serverInfo: ServerInfo) = CloudRequestBuilderV1(serverInfo)
    }
}

/** Builds requests whose answer is a [CloudConnectRestResponse] (the standard API). */
internal class CloudRequestBuilderFactory private constructor(private val serverInfo: ServerInfo) {
    fun buildRequestWithTag(request: CloudConnectRestRequest, tag: Any, logTag: String, traceId: String): CloudRestRequest =
        CloudRestRequest(request, CloudConnectRestResponse::class.java, logTag).apply { setTag(tag) }

    companion object {
        fun forServer(serverInfo: ServerInfo) = CloudRequestBuilderFactory(serverInfo)
    }
}

/**
 * POSTs a [CloudConnectRestRequest] as JSON to its URL and parses the answer as [type]. Volley errors
 * go to the error listener; a parsed answer to onSuccess, an empty one to onError.
 */
internal class CloudRestRequest(
    private val ccRequest: CloudConnectRestRequest,
    private val type: Class<*>,
    private val logTag: String
) : Request<Any>(Method.POST, ccRequest.url, null) {
    /**
     * Each stays null until its setter runs, and a null callback makes the matching delivery do
     * nothing.
     */
    private var errorListener: ((VolleyError) -> Unit)? = null
    private var scope: CoroutineScope? = null
    private var onError: ((CloudConnectRestClient.CCRestResult) -> Unit)? = null
    private var onSuccess: ((Any) -> Unit)? = null

    fun setErrorListener(listener: (VolleyError) -> Unit) {
        errorListener = listener
    }

    fun setCallback(scope: CoroutineScope, onError: (CloudConnectRestClient.CCRestResult) -> Unit, onSuccess: (Any) -> Unit) {
        this.scope = scope
        this.onError = onError
        this.onSuccess = onSuccess
    }

    /** A cancelled wait cancels the request. */
    fun cancelIn(coroutineScope: CoroutineScope, cancellableCoroutine: CancellableContinuation<*>) {
        // Volley delivers nothing for a cancelled request, so a cancelled wait gets neither
        // callback.
        cancellableCoroutine.invokeOnCancellation { cancel() }
    }

    override fun getHeaders(): MutableMap<String, String> = ccRequest.headers

    override fun getBodyContentType(): String = "application/json; charset=utf-8"

    override fun getBody(): ByteArray = ccRequest.dataInJson.toByteArray(Charsets.UTF_8)

    override fun parseNetworkResponse(response: NetworkResponse): Response<Any> =
        try {
            // The charset comes from the Content-Type header and defaults to UTF-8. Missing data
            // reads as an empty body.
            val body = String(response.data ?: ByteArray(0), Charset.forName(HttpHeaderParser.parseCharset(response.headers, "UTF-8")))
            val parsed: Any? = Gson().fromJson(body, type)
            // Gson gives null for an empty body, and Unit stands in so the answer still counts as
            // a success. deliverResponse then sees that Unit is not of the expected type and
            // reports the empty response.
            Response.success(parsed ?: Unit, HttpHeaderParser.parseCacheHeaders(response))
        } catch (e: Exception) {
            // Malformed JSON becomes a ParseError, which reaches the error listener through
            // deliverError.
            Response.error(ParseError(e))
        }

    override fun deliverResponse(response: Any) {
        // Answers that arrive after the caller's scope has ended are dropped.
        if (scope?.isActive == false) return
        if (type.isInstance(response)) {
            onSuccess?.invoke(response)
        } else {
            SymLog.e("nlt", "$logTag: empty response from ${ccRequest.url}")
            // An empty answer becomes a failed result with code 6 instead of a success.
            onError?.invoke(CloudConnectRestClient.CCRestResult(false, 6, "SERVER_ERROR: empty response"))
        }
    }

    override fun deliverError(error: VolleyError) {
        errorListener?.invoke(error)
    }
}
