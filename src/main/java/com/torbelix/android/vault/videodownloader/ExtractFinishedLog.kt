/*
 * Builds, only when invoked, a log line giving the source URL and the extracted video's filename,
 * direct URL and cookie.
 */
package com.torbelix.android.vault.videodownloader

import downloader.VideoData

class ExtractFinishedLog(val url: String, val videoData: VideoData) : () -> String {
    override fun invoke(): String {
        return "finished extracting [$url] -> filename=[${videoData.filename}] videoURL=[${videoData.url}] cookie=[${videoData.cookie}]"
    }
}
