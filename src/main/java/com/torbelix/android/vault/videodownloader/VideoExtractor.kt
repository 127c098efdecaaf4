/*
 * Asks the downloader library whether a page URL holds a video and, if so, wraps the URL itself
 * with a name and the cookie. Errors come back as VideoInfo text instead of being thrown.
 */
package com.torbelix.android.vault.videodownloader

import android.net.Uri
import com.torbelix.android.utils.Logger
import downloader.Browser
import downloader.Downloader
import downloader.VideoData
import gotenta.DnsData
import wrapper.MimicTunnel

/**
 * Finds the video behind a page URL for the video downloader, through the given tunnel when there is one.
 */
object VideoExtractor {
    fun extract(
        url: String,
        dnsData: DnsData,
        tunnel: MimicTunnel?,
        browser: Browser?,
        cookie: String?,
        userAgent: String
    ): VideoInfo {
        Logger.MIMIC.d(ExtractStartedLog(url))
        return try {
            if (!Downloader.check(url)) return VideoInfo("DownloadError: ERROR: NO_VIDEO")
            // The name is the URL's last path segment, or "video" when there is none, as for a
            // bare host URL.
            val videoData = VideoData(Uri.parse(url).lastPathSegment ?: "video", url, cookie)
            Logger.MIMIC.d(ExtractFinishedLog(url, videoData))
            VideoInfo(videoData)
        } catch (e: Exception) {
            Logger.MIMIC.et(ExtractFailedLog(e))
            VideoInfo("DownloadError: $e")
        }
    }
}
