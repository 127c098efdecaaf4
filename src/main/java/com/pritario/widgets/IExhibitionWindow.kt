/*
 * Contract for starting an exhibition of a view with IContent, with an optional Duration for
 * ending it automatically, and for ending it. IContent is built by chaining its add methods, each
 * of which returns an IContent, and it exposes what was added through its properties.
 */
package com.pritario.widgets

import android.graphics.drawable.Drawable
import android.view.View
import java.time.Duration

interface IExhibitionWindow {
    fun beginExhibition(
        viewBeingExhibited: View,
        exhibitionWindowContent: IContent
    )

    fun beginExhibition(
        viewBeingExhibited: View,
        exhibitionWindowContent: IContent,
        autoEndExhibitionAfter: Duration
    )

    fun endExhibition()

    interface IContent {
        fun addBackground(background: Drawable): IContent
        fun addExhibitAnchor(exhibitAnchor: ExhibitAnchor): IContent
        // Width defaults to -1 here, while ExhibitAnchor defaults both sizes to -2.
        fun addExhibitAnchoredView(viewToAnchor: View, width: Int = -1, height: Int = -2): IContent
        // Non-null, unlike background, so implementations must supply an anchor even if
        // addExhibitAnchor was never called.
        val exhibitAnchor: ExhibitAnchor
        fun getExhibitAnchoredViews(): List<View>
        val background: Drawable?
    }

    enum class AnchorPosition {
        TOP,
        BOTTOM
    }

    data class ExhibitAnchor(
        val anchorView: View?,
        val anchorPosition: AnchorPosition = AnchorPosition.BOTTOM,
        val width: Int = -2,
        val height: Int = -2
    )
}
