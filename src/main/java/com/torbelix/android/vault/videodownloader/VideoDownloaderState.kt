package com.torbelix.android.vault.videodownloader

/**
 * Whether the page's video can be downloaded: still checking, yes, or no.
 */
enum class VideoDownloaderState {
    LOADING,
    AVAILABLE,
    NOT_AVAILABLE
}
