/*
 * Extracts video info from a page URL on its own looper, optionally through a tunnel opened for a
 * location, and delivers the result to the caller's Callback on the main thread. extract returns
 * the cached VideoInfo at once when there is one. Otherwise it stores the location, connects when
 * the id is positive, and posts an ExtractTask. The task reports not ready while an active tunnel
 * is unconnected, then runs VideoExtractor with that tunnel or none, posts the outcome through
 * MainThreadRunnable, and disconnects the stored location. destroy clears alive, so late results
 * are cached but not delivered.
 */
package com.torbelix.android.mimic

import android.os.Handler
import android.os.Looper
import com.torbelix.android.mimic.IVideoDownloaderManager.Callback
import com.torbelix.android.vault.videodownloader.VideoExtractor
import com.torbelix.android.vault.videodownloader.VideoInfo
import downloader.Browser
import gotenta.DnsData
import wrapper.MimicTunnel

class VideoDownloaderManager : MimicManager(), IVideoDownloaderManager {
    override val looper = MimicLooper("mimicVD")
    var lastLocationId = 0L
    /**
     * Once it is set, each later extract returns this value whatever URL it is given.
     */
    var cachedInfo: VideoInfo? = null
    var alive = true

    override fun destroy() {
        alive = false
        super.destroy()
    }

    init {
        looper.start()
        U.l { "started ${looper.name}" }
    }

    inner class ExtractTask(
            val url: String,
            val dnsData: DnsData,
            val browser: Browser?,
            val cookie: String?,
            val userAgent: String,
            val callback: Callback
    ) : MimicTask() {
        override fun preRun(isConnected: Boolean): Boolean = true

        override fun run(looperCallback: MimicLooper.MimicLooperCallback): Boolean {
            // use the active tunnel, if any: not ready while it isn't connected
            val set = looperCallback.activeTunnel
            // Returning false means the task did not run: with an active but unconnected tunnel,
            // nothing is extracted yet; with no active tunnel, it goes ahead with none.
            if (set != null && set.isConnected().not()) return false
            val tunnel: MimicTunnel? = looperCallback.activeTunnel?.tunnel
            val info = VideoExtractor.extract(url, dnsData, tunnel, browser, cookie, userAgent)
            // publish result on main thread
            val handler = Handler(Looper.getMainLooper())
            handler.post(
                MainThreadRunnable(
                    this@VideoDownloaderManager,
                    0,
                    info,
                    this
                )
            )
            // This uses lastLocationId, which a later extract call may have overwritten before
            // this task runs.
            if (lastLocationId > 0L) disconnect(lastLocationId)
            return true
        }
    }

    override fun extract(
        locationId: Long,
        dnsData: DnsData,
        browser: Browser?,
        url: String,
        cookie: String?,
        userAgent: String,
        callback: Callback
    ) {
        U.l { "locationId: $locationId url: $url" }
        // return cached result if ready
        if (cachedInfo != null) {
            U.l { "returning cached result: $cachedInfo" }
            callback.onExtractionFinished(cachedInfo!!)
            return
        }
        lastLocationId = locationId
        // connect if locationId is valid (the video url is extracted through the tunnel)
        if (locationId > 0) connect(lastLocationId, 0)
        val extractTask = ExtractTask(url, dnsData, browser, cookie, userAgent, callback)
        looper.postMessage(extractTask)
    }
}
