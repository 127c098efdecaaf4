/*
 * Base for highlight drawables; it reports the visible screen rectangle of the view being
 * highlighted, which subclasses centre their drawing on.
 */
package com.pritario.widgets

import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View

internal abstract class ExhibitHighlightingBackground(private val viewToHighlight: View) : Drawable() {

    fun getRegionOfScreenViewIsLocatedToHighlight(): Rect {
        val location = Rect()
        viewToHighlight.getGlobalVisibleRect(location)
        return location
    }
}
