/*
 * Subclasses XWalkUIClient for the book reader's view. It logs navigation, load-state and title
 * events, then relays them to an optional BrowserListener. When no listener is set, events are
 * only logged. Key events are never consumed.
 */
package com.torbelix.android.fragments.vault.viewers.book

import android.view.KeyEvent
import com.torbelix.android.logic.browser.BrowserListener
import com.torbelix.android.utils.Logger
import com.torbelix.xwalk.refactor.XWalkUIClient
import com.torbelix.xwalk.refactor.XWalkView

class ReaderUIClient(web: BookReader?) : XWalkUIClient(web) {

    var browserListener: BrowserListener? = null
    override fun onNavigationStarted(
        view: XWalkView,
        url: String,
        isInMainFrame: Boolean,
        isSameDocument: Boolean,
        isErrorPage: Boolean
    ) {
        super.onNavigationStarted(view, url, isInMainFrame, isSameDocument, isErrorPage)
        Logger.READER.i { "Page Load Started. url: %s".format(url) }
        browserListener?.run {
            onPageStarted(view, url, isInMainFrame, isSameDocument, isErrorPage)
        }
    }

    /**
     * Does not call super. It reports a load that started through this path as a main-frame,
     * new-document, non-error navigation.
     */
    override fun onPageLoadStarted(view: XWalkView, url: String) {
        { "Page Load Started. url: $url" }
        browserListener?.run {
            onPageStarted(view, url, true, false, false)
        }
    }

    override fun onPageLoadStopped(
        view: XWalkView,
        url: String,
        status: LoadStatusInternal
    ) {
        super.onPageLoadStopped(view, url, status)
        Logger.READER.i { "Page Load Stopped. url: %1\$s, status: %2\$s".format(url, status) }
        browserListener?.run {
            // Any status other than CANCELLED or FAILED, including values not listed here, is
            // reported to the listener as finished.
            when (status) {
                LoadStatusInternal.CANCELLED -> onPageCancelled(view, url)
                LoadStatusInternal.FAILED -> onPageFailed(view, url)
                LoadStatusInternal.FINISHED -> onPageFinished(view, url)
                else -> onPageFinished(view, url)
            }
        }
    }

    override fun onReceivedTitle(view: XWalkView, title: String) {
        super.onReceivedTitle(view, title)
        Logger.READER.i { "title: %s".format(title) }
        browserListener?.run {
            // The URL comes from the view's current url, because this callback does not supply
            // one.
            onTitleReceived(view, view.url, title)
        }
    }

    override fun shouldOverrideKeyEvent(view: XWalkView, event: KeyEvent): Boolean {
        Logger.READER.i { "shouldOverrideKeyEvent: %s".format(event.keyCode) }
        // Returning false leaves the key for the view's normal handling.
        return false
    }
}
