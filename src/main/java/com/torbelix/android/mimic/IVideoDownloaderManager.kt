package com.torbelix.android.mimic

import com.torbelix.android.vault.videodownloader.VideoInfo
import downloader.Browser
import gotenta.DnsData

/**
 * Extracts a page's video, through the tunnel of a location when one is given.
 */
interface IVideoDownloaderManager : IMimicManager {
    interface Callback {
        fun onExtractionFinished(result: VideoInfo)
    }

    fun extract(locationId: Long, dnsData: DnsData, browser: Browser?, url: String, cookie: String?, userAgent: String, callback: Callback)
}
