/*
 * Holds the result of a video lookup. Each constructor sets either the error message or the video
 * data and leaves the other null. The two flags match the error text exactly.
 */
package com.torbelix.android.vault.videodownloader

import downloader.VideoData

class VideoInfo {

    val error: String?

    val data: VideoData?

    constructor(error: String?) {
        this.error = error
        data = null
    }

    constructor(data: VideoData?) {
        error = null
        this.data = data
    }


    val isLoginRequired: Boolean
        get() = "DownloadError: ERROR: LOGIN_REQUIRED" == error

    val isYoutube: Boolean
        get() = "DownloadError: ERROR: YOUTUBE_PLACEHOLDER" == error

    override fun toString(): String {
        return data?.toString() ?: "[$error]"
    }
}
