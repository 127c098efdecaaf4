/*
 * Sets up the native video downloader once and reports whether a URL holds a downloadable video.
 * init runs the setup on the calling thread and moves initState to 1 and then to 2 around it. It
 * then posts the listener notification to the main looper, so the listener list is read on the
 * main thread, the same thread the @MainThread add and remove methods expect. hasVideo returns
 * LOADING until init has reached state 2.
 */
package com.torbelix.android.vault.videodownloader

import android.os.Handler
import android.os.Looper
import androidx.annotation.MainThread
import com.torbelix.android.exceptions.TodoException
import downloader.Downloader
import downloaderext.Downloaderext
import java.util.concurrent.atomic.AtomicInteger

object VideoChecker {

    interface Listener {
        fun onVideoCheckerInitialized()
    }

    private val listeners: MutableList<Listener> = mutableListOf()

    // 0 = not started, 1 = initializing, 2 = initialized
    private val initState = AtomicInteger()


    private fun notifyListeners() {
        listeners.forEach { listener ->
            listener.onVideoCheckerInitialized()
        }
    }

    @MainThread
    fun addListener(listener: Listener) {
        listeners.add(listener)
    }

    @MainThread
    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    fun init() {
        Downloaderext.setLoggingEnabled(false)
        initState.set(1)

        try {
            Downloader.init()
        } catch (ex: Exception) {
            TodoException.throwOne("video downloader not initialized!", ex)
        }

        initState.set(2)

        Handler(Looper.getMainLooper()).post {
            notifyListeners()
        }
    }

    fun hasVideo(url: String): VideoDownloaderState {
        if (initState.get() != 2) {
            return VideoDownloaderState.LOADING
        }
        return try {
            val result = Downloader.check(url)
            if (result) VideoDownloaderState.AVAILABLE else VideoDownloaderState.NOT_AVAILABLE
        } catch (e: Exception) {
            VideoDownloaderState.NOT_AVAILABLE
        }
    }
}
