/*
 * On click, hides a closeable bottom bar (GONE) and notifies its close listener with true; a bar
 * that is not closeable ignores the click.
 */
package com.torbelix.android.components.widgets

import android.view.View

class ActionBottomBarCloseClickListener(val bottomBar: ActionBottomBar) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (bottomBar.isCloseable) {
            bottomBar.updateVisibility(View.GONE)
            bottomBar.actionCloseListener?.onActionBottomBarClosed(true)
        }
    }
}
