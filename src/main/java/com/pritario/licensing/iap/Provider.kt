/*
 * Factory that builds the networking and billing clients used for licensing purchases. Each call
 * builds a new instance from the given context. getXlsClient gives every XlsClient its own Volley
 * queue, and that queue stops when the client is closed.
 */
package com.pritario.licensing.iap

import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.volley.RequestQueue
import com.android.volley.toolbox.BasicNetwork
import com.android.volley.toolbox.DiskBasedCache
import com.android.volley.toolbox.HurlStack
import java.io.File

object Provider {

    /**
     * The queue is returned unstarted, with a disk cache in the volley folder under the app cache
     * directory. XlsClient starts it before each request.
     */
    fun getRequestQueue(context: Context): RequestQueue {
        // Single network dispatcher thread
        return RequestQueue(
                DiskBasedCache(File(context.cacheDir, "volley")),
                BasicNetwork(HurlStack()),
                1
        )
    }

    internal fun getPlayBillingClient(context: Context): PlayBillingClient {
        return PlayBillingClient(context)
    }

    /**
     * The listener set here receives purchase updates. Pending purchases are enabled on the
     * builder before build.
     */
    fun getBillingClient(context: Context, listener: PurchasesUpdatedListener): BillingClient {
        return BillingClient.newBuilder(context)
                .setListener(listener)
                .enablePendingPurchases()
                .build()
    }

    fun getXlsClient(context: Context,
                     applicationId: String,
                     userAgent: String,
                     endpointId: String? = null,
                     url: String = XlsClient.DEFAULT_XLS_HOST
    ): XlsClient {
        // A new request queue is created on every call, so clients never share a queue.
        return XlsClient(applicationId, userAgent, endpointId, getRequestQueue(context), url)
    }
}
