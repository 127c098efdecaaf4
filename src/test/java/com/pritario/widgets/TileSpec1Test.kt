/*
 * Builds TileSpec1 inside a Robolectric activity at xhdpi. The first test builds it from an
 * attribute set that gives the title, subtitle and action texts with their sizes, and checks each
 * inner TextView's size in pixels. The second builds a bare tile, sets drawables on both icons,
 * then sets resource ids and checks that the shown drawables changed.
 */
package com.pritario.widgets

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.ImageView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A tile shows the text sizes its layout gives at that size, and an icon set by id replaces the one shown. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "xhdpi")
class TileSpec1Test {
    /**
     * JUnit makes a new test instance for each test method, so each test gets its own started
     * activity.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun layoutTextSizesAreShownAtTheirSize() {
        // The attribute set carries sp strings that the view resolves as dimensions, the way an
        // inflated layout would supply them.
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.tileTitle, "Devices")
            .addAttribute(R.attr.tileTitleSize, "14sp")
            .addAttribute(R.attr.tileSubtitle, "All covered")
            .addAttribute(R.attr.tileSubtitleSize, "12sp")
            .addAttribute(R.attr.tileActionText, "Manage")
            .addAttribute(R.attr.tileActionTextSize, "10sp")
            .build()
        val tile = TileSpec1(activity, attrs)
        // xhdpi: one sp is two pixels
        assertEquals(28f, tile.findViewById<TextView>(R.id.naw_tile_title).textSize)
        // At the same scale, 12 sp gives 24 px and 10 sp gives 20 px. Three distinct sizes show
        // that each TextView took its own attribute.
        assertEquals(24f, tile.findViewById<TextView>(R.id.naw_tile_subtitle).textSize)
        assertEquals(20f, tile.findViewById<TextView>(R.id.naw_tile_action_text).textSize)
    }

    @Test
    fun iconsSetByIdReplaceTheShownOnes() {
        val tile = TileSpec1(activity)
        val shown = ColorDrawable(Color.GRAY)
        // A known drawable is set first, so assertNotSame can prove that the id-based calls
        // replaced it rather than leaving it.
        tile.setIcon(shown)
        tile.setActionIcon(shown)
        tile.setIcon(R.drawable.naw_ic_dash_card_status_green)
        tile.setActionIcon(R.drawable.naw_ic_dash_card_status_red)
        // Both image views get the same check: each holds a drawable, and not the one set earlier.
        for (id in listOf(R.id.naw_tile_icon, R.id.naw_tile_action_icon)) {
            val icon = tile.findViewById<ImageView>(id).drawable
            assertNotNull(icon)
            assertNotSame(shown, icon)
        }
    }
}
