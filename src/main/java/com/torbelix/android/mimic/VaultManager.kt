/*
 * Counts the users of a shared tunnel and runs HTTP downloads through it synchronously on the
 * manager's looper. connect counts only while isAlive(locationId) is false and opens the tunnel
 * only for the first consumer. disconnect counts only while it is true and closes the tunnel when
 * the count returns to zero. download wraps the request in a DownloadTask, posts it with a latch,
 * and blocks the caller until the looper answers or the limit of 60 ends. Any result that is not
 * an HttpResponse yields null.
 */
package com.torbelix.android.mimic

import com.torbelix.android.utils.TentaRequestUtils
import gotenta.DnsData
import gotenta.HttpHeader
import gotenta.HttpRequest
import gotenta.HttpResponse
import java.util.concurrent.CountDownLatch
import wrapper.MimicTunnel

class VaultManager : MimicManager(), IVaultManager {
    override val looper = VaultMimicLooper("mimicV")
    /**
     * Number of consumers counted since the tunnel was last opened; both connect and disconnect
     * change it.
     */
    private var consumerCount = 0

    inner class VaultMimicLooper : MimicLooper {
        constructor(name: String?) : super(name)

        constructor(name: String?, priority: Int) : super(name, priority)
    }

    init {
        // The looper thread starts at construction, so tasks posted from then on can run.
        looper.start()
        U.l { "started ${looper.name}" }
    }

    override fun connect(locationId: Long, dnsId: Long) {
        // Example: with the count at 0, a connect calls super.connect and the count becomes 1; a
        // later connect while isAlive is true changes nothing.
        if (isAlive(locationId).not()) {
            if (hasNoConsumers()) super.connect(locationId, dnsId)
            ++consumerCount
            U.l { "consumers: $consumerCount" }
        }
    }

    override fun disconnect(locationId: Long) {
        if (isAlive(locationId)) {
            --consumerCount
            if (hasNoConsumers()) super.disconnect(locationId)
            U.l { "consumers: $consumerCount" }
        }
    }

    override fun hasNoConsumers(): Boolean = consumerCount == 0

    override fun download(url: String?, headers: HttpHeader?, dnsData: DnsData?): HttpResponse? {
        val blockingResponse = BlockingTaskResponse()
        val countDownLatch = CountDownLatch(1)
        val task = DownloadTask(
            url,
            headers,
            dnsData,
            BlockingTaskObserver("download", blockingResponse, countDownLatch)
        )
        val response = looper.postMessage(task, blockingResponse, countDownLatch, 60)
        if (response.data is HttpResponse) return response.data as HttpResponse
        else {
            U.l { "invalid response: ${response.data}" }
        }
        return null
    }

    class DownloadTask(
        val url: String?,
        val headers: HttpHeader?,
        val dnsData: DnsData?,
        observer: BlockingTaskObserver
    ) : BlockingTask(observer) {
        override fun blockingCall(mimicTunnel: MimicTunnel?): BlockingTaskResponse {
            val response = BlockingTaskResponse()
            try {
                // The tunnel given by the looper is attached to the request, so the load goes
                // through it.
                val request = HttpRequest("", url, headers, dnsData, false)
                request.tun = mimicTunnel
                val httpResponse = TentaRequestUtils.loadUrlSync(request, false)
                // If loadUrlSync throws, data is left unset, and download then logs it as invalid
                // and returns null.
                response.response = 0
                response.data = httpResponse
            } catch (e: Exception) {
                U.l { e }
            }
            return response
        }

        /**
         * Lets the download run without waiting for an active tunnel.
         */
        override fun blockingNeedsActiveTunnel(): Boolean = false
    }
}
