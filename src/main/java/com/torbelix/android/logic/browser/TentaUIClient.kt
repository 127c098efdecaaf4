/*
 * Adapts XWalk view callbacks into calls on a single listener, mostly after logging them through
 * the debug helper at the end of the file. Several callbacks first call the superclass handler,
 * then return without notifying the listener when the view has lost its context. Page-stop events
 * are also dropped unless the view's current URL matches the stopped one, so the listener hears
 * only about the page still on screen. The listener gets simplified arguments and a normalized
 * theme color, and it decides whether icon downloads proceed.
 */
package com.torbelix.android.logic.browser

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Message
import android.util.Log
import android.view.KeyEvent
import android.webkit.ValueCallback

import com.torbelix.xwalk.refactor.XWalkUIClient
import com.torbelix.xwalk.refactor.XWalkView

/**
 * Browser UI client that forwards XWalk view events to a [UIClientListener].
 */
class TentaUIClient(web: XWalkView?, private val listener: UIClientListener) : XWalkUIClient(web) {
    
    interface UIClientListener {
        fun onDidFirstVisuallyNonEmptyPaint()
        fun onThemeChanged(xWalkView: XWalkView, color: Int)
        fun onFullScreenToggled(xWalkView: XWalkView, enterFullscreen: Boolean)
        fun onPageStarted(xWalkView: XWalkView, url: String?, isInMainFrame: Boolean, isSameDocument: Boolean, isErrorPage: Boolean)
        fun onPageProgress(progress: Int)
        fun onDidStartLoading(xWalkView: XWalkView, url: String?)
        fun openFileChooser(view: XWalkView, uploadFile: ValueCallback<Array<String>>?, acceptType: String?, capture: Boolean, modeFlags: Int)
        fun onPageFinished(xWalkView: XWalkView, url: String?)
        fun onPageFailed(xWalkView: XWalkView, url: String?)
        fun onPageCancelled(xWalkView: XWalkView, url: String?)
        fun onNavigationStateChanged(flags: Int, url: String?)
        fun onIconAvailable(xWalkView: XWalkView, iconUrl: String?): Boolean = true
        fun onIconReceived(xWalkView: XWalkView, url: String?, icon: Bitmap?)
        fun onResourceLoading(xWalkView: XWalkView, url: String?)
        fun onTitleReceived(xWalkView: XWalkView, url: String?, title: String?)
        fun onError(xWalkView: XWalkView, url: String?, message: String?)
    }
    
    /**
     * The title and default filename from the view are not passed on; the listener receives only
     * the callback, accept type, capture flag and mode flags.
     */
    override fun openFileChooser(view: XWalkView, uploadFile: ValueCallback<Array<String>>, acceptType: String, title: String, defaultFilename: String, capture: Boolean, modeFlags: Int) {
        listener.openFileChooser(view, uploadFile, acceptType, capture, modeFlags)
    }
    
    override fun onConsoleMessage(view: XWalkView, message: String, lineNumber: Int, sourceId: String, messageType: ConsoleMessageType): Boolean {
        logger {
            "$sourceId:$lineNumber $message"
        }
        return true
    }
    
    /**
     * Returning false does not claim the key, so the view goes on to handle it.
     */
    override fun shouldOverrideKeyEvent(view: XWalkView, event: KeyEvent): Boolean {
        logger {
            "shouldOverrideKeyEvent: ${event.keyCode}"
        }
        return false
    }
    
    override fun onPageLoadStarted(view: XWalkView, url: String?) {
        logger {
            "Page Load Started. url: $url"
        }
        // The listener is always told this is a main-frame, new-document, non-error load, because
        // this callback carries no such details.
        listener.onPageStarted(view, url, true, false, false)
    }
    
    override fun onDidFirstVisuallyNonEmptyPaint() {
        super.onDidFirstVisuallyNonEmptyPaint()
        listener.onDidFirstVisuallyNonEmptyPaint()
    }
    
    override fun onDidChangeThemeColor(view: XWalkView, color: Int) {
        view.context ?: return
        // A color of 0 (fully transparent black) is treated as "no theme color" and reported as
        // white; any other value, such as 0xFF2196F3, passes through unchanged.
        val c = if (color == 0) Color.WHITE else color
        listener.onThemeChanged(view, c)
    }
    
    override fun onProgressChanged(view: XWalkView, newProgress: Int) {
        logger {
            "PROGRESS: $newProgress"
        }
        listener.onPageProgress(newProgress)
    }
    
    override fun onDidStartLoading(view: XWalkView, url: String) {
        logger {
            "Did Start Loading. url: $url"
        }
        listener.onDidStartLoading(view, url)
    }
    
    override fun onFullscreenToggled(view: XWalkView, enterFullscreen: Boolean) {
        super.onFullscreenToggled(view, enterFullscreen)
        view.context ?: return
        listener.onFullScreenToggled(view, enterFullscreen)
    }
    
    override fun onNavigationStateChanged(flags: Int, url: String) {
        listener.onNavigationStateChanged(flags, url)
    }
    
    override fun onPageLoadStopped(view: XWalkView, url: String, status: LoadStatusInternal) {
        super.onPageLoadStopped(view, url, status)
        
        // This guards against late stop events from an earlier navigation: if the view has since
        // moved on to another URL, or has no URL or context, nothing reaches the listener.
        if (view.context == null || view.url == null || view.url != url) {
            logger {
                "invalid webview or url mismatch, not propagating $status for viewUrl=${view.url} -- url=$url"
            }
            return
        }
        
        logger {
            "Page Load Stopped. url: $url, status: $status"
        }
        
        // Any status other than failed or cancelled is reported to the listener as finished.
        when (status) {
            LoadStatusInternal.FINISHED -> listener.onPageFinished(view, url)
            LoadStatusInternal.FAILED -> listener.onPageFailed(view, url)
            LoadStatusInternal.CANCELLED -> listener.onPageCancelled(view, url)
            else -> listener.onPageFinished(view, url)
        }
    }
    
    override fun onIconAvailable(view: XWalkView, url: String, startDownload: Message) {
        logger {
            "icon url: $url"
        }
        super.onIconAvailable(view, url, startDownload)
        // The download message is sent only if the listener agrees; the interface default returns
        // true, so icons download unless a listener overrides that.
        if (listener.onIconAvailable(view, url)) {
            startDownload.sendToTarget()
        }
    }
    
    override fun onReceivedIcon(view: XWalkView, url: String, icon: Bitmap) {
        super.onReceivedIcon(view, url, icon)
        view.context ?: return
        logger {
            "icon url: $url"
        }
        listener.onIconReceived(view, url, icon)
    }
    
    override fun onReceivedTitle(view: XWalkView, title: String) {
        super.onReceivedTitle(view, title)
        view.context ?: return
        logger {
            "title: $title"
        }
        // The title callback carries no URL, so the view's current URL is read at this point and
        // may be null.
        listener.onTitleReceived(view, view.url, title)
    }
}

/**
 * The message lambda is run and logged on every call, at debug level under a fixed tag, and both
 * listener classes in this package use it.
 */
internal inline fun logger(message: () -> String) {
    Log.d("TentaUIClient", message())
}
