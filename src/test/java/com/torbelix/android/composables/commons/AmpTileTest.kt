/*
 * Composes an AmpTile with null data in a bare activity and invokes the click action of the first
 * clickable semantics node. It then checks that the tile's click callback did not run.
 */
package com.torbelix.android.composables.commons

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.ui.semantics.SemanticsActions
import com.torbelix.android.allNodes
import com.torbelix.android.composeRoot
import com.torbelix.android.ui.theme.ASBTheme
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A sponsored tile whose data has not come yet shows and ignores taps. */
@RunWith(RobolectricTestRunner::class)
class AmpTileTest {

    @OptIn(ExperimentalFoundationApi::class, ExperimentalMaterialApi::class)
    @Test
    fun aTileWithoutDataShowsAndIgnoresTaps() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        var clicked = 0
        activity.setContent { ASBTheme { AmpTile(null) { clicked++ } } }
        shadowOf(activity.mainLooper).idle()
        val root = composeRoot(activity.window.decorView)!!.semanticsOwner.rootSemanticsNode
        // Invoking the action directly bypasses hit testing, so the counter stays at 0 only if the
        // handler itself ignores taps while data is missing.
        allNodes(root).first { it.config.contains(SemanticsActions.OnClick) }.config[SemanticsActions.OnClick].action!!.invoke()
        // Idling again lets any work posted by the tap run before the count is checked.
        shadowOf(activity.mainLooper).idle()
        assertEquals(0, clicked)
    }
}
