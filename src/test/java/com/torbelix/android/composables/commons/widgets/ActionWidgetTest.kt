/*
 * Shows ActionWidget and SwitchWidget in a fresh activity and checks their merged semantics:
 * texts, click action and disabled state. show() sets the content, idles the looper and returns a
 * reader. Each time the reader runs, it idles again and searches the tree depth-first for a test
 * tag, so it sees the latest recomposition. showRow reads its node once, while the switch test
 * keeps the reader so it can read again after clicking.
 */
package com.torbelix.android.composables.commons.widgets

import com.torbelix.android.composeRoot
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.torbelix.android.ui.theme.ASBTheme
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@OptIn(ExperimentalMaterialApi::class)
@RunWith(RobolectricTestRunner::class)
class ActionWidgetTest {

    /**
     * Reads the node right away; each call builds its own activity, so the disabled row does not
     * recompose the enabled one.
     */
    private fun showRow(enabled: Boolean, onClick: () -> Unit): SemanticsNode =
        show("action") { ActionWidget(title = "Clear history", subtitle = "All zones", enabled = enabled, onClick = onClick) }()

    /** Shows the content; the returned function reads the tagged node as it stands after the looper idles. */
    private fun show(tag: String, content: @Composable () -> Unit): () -> SemanticsNode {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { ASBTheme(content = content) }
        shadowOf(activity.mainLooper).idle()
        // The root is fetched once; the returned function re-reads its semantics tree on each
        // call, so nodes rebuilt by recomposition are found.
        val root = composeRoot(activity.window.decorView)!!
        return {
            shadowOf(activity.mainLooper).idle()
            find(root.semanticsOwner.rootSemanticsNode, tag)!!
        }
    }

    /**
     * The config lookup has no default, so this throws if the node carries no Text.
     */
    private fun texts(node: SemanticsNode) = node.config[SemanticsProperties.Text].map { it.text }

    /**
     * Depth-first search, checking a parent before its children, that returns the first match.
     */
    private fun find(node: SemanticsNode, tag: String): SemanticsNode? =
        if (node.config.getOrNull(SemanticsProperties.TestTag) == tag) node
        else node.children.firstNotNullOfOrNull { find(it, tag) }

    @Test
    fun rowClickRunsTheActionAndADisabledRowIsInert() {
        var clicks = 0
        val row = showRow(enabled = true) { clicks++ }
        // The row merges its texts into one node under its test tag.
        assertEquals(listOf("Clear history", "All zones"), texts(row))
        row.config[SemanticsActions.OnClick].action!!.invoke()
        assertEquals(1, clicks)
        assertFalse(row.config.contains(SemanticsProperties.Disabled))

        // A disabled row keeps its test tag but carries the Disabled property.
        assertTrue(showRow(enabled = false) { clicks++ }.config.contains(SemanticsProperties.Disabled))
    }

    @Test
    fun switchRowShowsTheDescriptionOfTheStateItsCallerFlips() {
        // This is Compose state, so the flip done in onSwitch recomposes the row when the looper
        // idles.
        var checked by mutableStateOf(false)
        val row = show("switch") {
            SwitchWidget(title = "Block ads", descriptionOn = "Blocking", descriptionOff = "Not blocking",
                switchChecked = checked, onSwitch = { checked = !checked })
        }
        assertEquals(listOf("Block ads", "Not blocking"), texts(row()))
        // onSwitch gets no value: the row shows the other description only because its caller flips the state.
        row().config[SemanticsActions.OnClick].action!!.invoke()
        assertEquals(listOf("Block ads", "Blocking"), texts(row()))
    }
}
