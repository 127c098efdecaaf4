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
     * This stops the dispatcher threads. A later query calls start() again, so the client can
     * still be used after close().
     */
    override fun close() {
        requestQueue.stop()
    }

    /**
     * Suspends until exactly one listener resumes it, with either products or a volleyError. The
     * Volley request is not tied to coroutine cancellation.
     */
    suspend fun queryProductDetails(
            action: PurchaseOptionsAction,
            isoCountry: String,
            psn: String? = null,
            receipts: List<PurchaseReceipt> = emptyList()
    ): XlsProductResult = suspendCoroutine { continuation ->

        SymLog.v("licensing", "products: $action $isoCountry $psn ${receipts.size}")

        val productsListener = Response.Listener<List<Product>> { response ->
            SymLog.d("licensing", "products: $response")
            continuation.resume(XlsProductResult(products = response))
        }

        // Timeouts and HTTP errors both arrive here. networkResponse is null when no response came
        // back.
        val productsErrorListener = Response.ErrorListener { error: VolleyError ->
            SymLog.e("licensing", "products: volleyError=$error")
            val networkResponse = error.networkResponse
            SymLog.d("licensing", "product: headers=${networkResponse?.headers}")
            SymLog.e("licensing", "products: statusCode=${networkResponse?.statusCode}")
            continuation.resume(XlsProductResult(volleyError = error))
        }

        // Using Locale.US keeps the result the same on every device locale, so "us" becomes "US".
        // An empty receipts list is serialized as "[]".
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

        // 5xx responses are also retried under the default policy.
        xlsRequest.setShouldRetryServerErrors(true)
        xlsRequest.setRetryPolicy(XlsRetryPolicy.getDefaultRetryPolicy())

        // Calling start() before add() keeps the queue running even after an earlier close().
        requestQueue.start()
        requestQueue.add(xlsRequest)
    }
}
