package com.torbelix.android.logic.browser

import android.graphics.Bitmap
import android.webkit.ValueCallback
import com.torbelix.xwalk.refactor.XWalkView

/**
 * What a screen showing a web view hears of it: page loads, titles, icons, errors and the
 * requests the page makes of the app (file chooser, DNS settings, retry after an error).
 */
interface BrowserListener {
    fun onDidFirstVisuallyNonEmptyPaint()
    fun onError(xWalkView: XWalkView, url: String?, message: String?)
    fun onFullScreenToggled(xWalkView: XWalkView, enterFullscreen: Boolean)
    fun onIconReceived(xWalkView: XWalkView, url: String?, icon: Bitmap?)
    fun onNavigationStateChanged(flags: Int, url: String?)
    fun onPageCancelled(xWalkView: XWalkView, url: String?)
    fun onPageFailed(xWalkView: XWalkView, url: String?)
    fun onPageFinished(xWalkView: XWalkView, url: String?)
    fun onPageProgress(xWalkView: XWalkView, url: String?, progress: Int)
    fun onPageStarted(
        xWalkView: XWalkView, url: String?, isInMainFrame: Boolean, isSameDocument: Boolean, isErrorPage: Boolean
    )
    fun onResourceLoading(xWalkView: XWalkView, url: String?)
    fun onThemeChanged(xWalkView: XWalkView, color: Int)
    fun onTitleReceived(xWalkView: XWalkView, url: String?, title: String?)
    fun openDnsSettings(failedUrl: String?)
    fun openFileChooser(
        view: XWalkView, uploadFile: ValueCallback<Array<String>>?, acceptType: String?, capture: Boolean, modeFlags: Int
    )
    fun retryLoadingAfterError(errorCode: Int, description: String?, failingUrl: String?)
    fun shouldOverrideUrlLoading(xWalkView: XWalkView, url: String?): Boolean
}
