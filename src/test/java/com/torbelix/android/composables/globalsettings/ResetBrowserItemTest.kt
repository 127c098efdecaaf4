/*
 * Places ResetBrowserItem in a LazyColumn, adding ResetTentaDialogItem while the shared
 * showResetDialog state is true, then follows the reset flow through semantics. Clicking the
 * tagged reset row sets the state, which adds the dialog item. The dialog opens in its own window,
 * so its compose root is read from the latest dialog's decor view. Clicking the node that holds
 * the OKAY text runs the reset callback once and clears the state.
 */
package com.torbelix.android.composables.globalsettings

import com.torbelix.android.composeRoot
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.torbelix.android.ui.theme.ASBTheme
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Settings hub: the reset row asks for confirmation, and only "Okay" resets. */
@RunWith(RobolectricTestRunner::class)
class ResetBrowserItemTest {

    /**
     * Depth-first search that returns the first node satisfying the predicate, checking a parent
     * before its children.
     */
    private fun find(node: SemanticsNode, match: (SemanticsNode) -> Boolean): SemanticsNode? =
        if (match(node)) node else node.children.firstNotNullOfOrNull { find(it, match) }

    private fun click(node: SemanticsNode) = node.config[SemanticsActions.OnClick].action!!.invoke()

    @Test
    fun resetRowOpensTheConfirmationAndOkayResets() {
        val showResetDialog = mutableStateOf(false)
        var resets = 0
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            ASBTheme {
                LazyColumn {
                    // Each item call returns a function of the lazy item scope, invoked here with
                    // this item's scope.
                    item { ResetBrowserItem(displayIcons = true, showResetDialog = showResetDialog)(this) }
                    // Added only while the state is true, so flipping it in the row's click
                    // composes the dialog item on the next idle.
                    if (showResetDialog.value) item { ResetTentaDialogItem(showResetDialog) { resets++ }(this) }
                }
            }
        }
        val looper = shadowOf(activity.mainLooper)
        looper.idle()
        val root = composeRoot(activity.window.decorView)!!.semanticsOwner.rootSemanticsNode
        click(find(root) { it.config.getOrNull(SemanticsProperties.TestTag) == "about_reset_browser" }!!)
        looper.idle()
        assertTrue(showResetDialog.value)
        // Opening the confirmation alone does not reset.
        assertEquals(0, resets)

        val dialog = ShadowDialog.getLatestDialog()
        assertNotNull(dialog)
        val dialogRoot = composeRoot(dialog.window!!.decorView)!!.semanticsOwner.rootSemanticsNode
        // Picks the clickable ancestor of the OKAY text, since the text node itself need not hold
        // the action.
        val okay = find(dialogRoot) {
            it.config.contains(SemanticsActions.OnClick) &&
                find(it) { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == "OKAY" } == true } != null
        }!!
        click(okay)
        looper.idle()
        assertEquals(1, resets)
        // Okay also closes the dialog by clearing the shared state.
        assertFalse(showResetDialog.value)
    }
}
