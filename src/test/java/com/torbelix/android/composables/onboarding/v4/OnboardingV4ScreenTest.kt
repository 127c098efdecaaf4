/*
 * Renders a single onboarding page twice, once as a regular page and once as the last page, each
 * in a fresh activity. It finds buttons by their localized labels. The test checks which button
 * exists, which is disabled, and which callback a click reaches.
 */
package com.torbelix.android.composables.onboarding.v4

import com.torbelix.android.composeRoot
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Onboarding pages: Skip leaves on any page but the last, where "start browsing" takes over. */
@OptIn(ExperimentalAnimationApi::class)
@RunWith(RobolectricTestRunner::class)
class OnboardingV4ScreenTest {

    /**
     * Both counters are shared by the two page() calls of one test, so the final skipped == 1
     * shows that the last page added no skip.
     */
    private var skipped = 0
    private var started = 0

    /**
     * Builds a new activity each call, so the two pages never share a composition. It returns the
     * root once the main looper has gone idle.
     */
    private fun page(lastPage: Boolean): SemanticsNode {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            ASBTheme {
                OnboardingV4Screen(
                    activateAnimationStateFlow = MutableStateFlow(false),
                    titleText = R.string.pro_purchase_descr, subtitleText = R.string.pro_purchase_msg,
                    bulletPoint1Text = R.string.pro_purchase_msg, bulletPoint2Text = R.string.pro_purchase_msg,
                    bulletPoint3Text = R.string.pro_purchase_msg, image = R.drawable.onboarding_v4_6,
                    lastPage = lastPage, onSkipOnboarding = { skipped++ }, onStartBrowsingPressed = { started++ }
                )
            }
        }
        shadowOf(activity.mainLooper).idle()
        return composeRoot(activity.window.decorView)!!.semanticsOwner.rootSemanticsNode
    }

    /**
     * Pre-order recursive search for the first clickable node whose text includes the resolved
     * label. Returns null when there is none.
     */
    private fun button(node: SemanticsNode, text: Int): SemanticsNode? {
        val label = androidx.test.core.app.ApplicationProvider.getApplicationContext<android.content.Context>().getString(text)
        return if (node.config.contains(SemanticsActions.OnClick) &&
            node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == label } == true) node
        else node.children.firstNotNullOfOrNull { button(it, text) }
    }

    @Test
    fun skipOnRegularPagesAndStartBrowsingOnTheLast() {
        val regular = page(lastPage = false)
        // A regular page has no "start browsing" button at all.
        assertNull(button(regular, R.string.pro_purchase_start_button))
        button(regular, R.string.splash_onboard_skip)!!.config[SemanticsActions.OnClick].action!!.invoke()
        assertEquals(1, skipped)

        val last = page(lastPage = true)
        // On the last page the Skip button is still present but carries Disabled.
        assertTrue(button(last, R.string.splash_onboard_skip)!!.config.contains(SemanticsProperties.Disabled))
        // Clicking start raises started; the skip count stays at the 1 from the regular page.
        button(last, R.string.pro_purchase_start_button)!!.config[SemanticsActions.OnClick].action!!.invoke()
        assertEquals(1, started)
        assertEquals(1, skipped)
    }
}
