/*
 * Defines a static card whose shouldHide always returns true, whatever context is passed.
 */
package com.torbelix.android.foreground.cards

import android.content.Context

class TentaSunsetCardData : StaticCardData(30000L) {

    @Suppress("RedundantSemicolon")
    override fun shouldHide(context: Context): Boolean {
        return true;
    }
}
