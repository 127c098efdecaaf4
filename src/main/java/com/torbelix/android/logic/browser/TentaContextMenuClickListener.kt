/*
 * Handles a context-menu item click by logging its id and forwarding the item with the hit-test
 * result captured at construction.
 */
package com.torbelix.android.logic.browser

import android.view.MenuItem

import com.torbelix.xwalk.refactor.XWalkHitTestResult

internal class TentaContextMenuClickListener(private val webView: TentaWebView, private val hitTestResult: XWalkHitTestResult) : MenuItem.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        logger {
            "context menu item clicked: ${item.itemId}"
        }
        webView.contextMenuListener?.onContextItemClicked(item, hitTestResult)
        // The click counts as consumed even when the view has no context-menu listener set.
        return true
    }
}
