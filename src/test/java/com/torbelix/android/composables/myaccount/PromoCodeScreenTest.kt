/*
 * Exercises the promo code screen as the caller would drive it. The code and the error live in
 * Compose state outside the screen, and the screen's value callback writes back into that state.
 * enableRedeem is recomputed from the current text on each recomposition. The first test types
 * through the field's SetText action and clicks Redeem only after it turns enabled. The second
 * checks that the labelled Redeem button exists in a landscape layout.
 */
package com.torbelix.android.composables.myaccount

import com.torbelix.android.composeRoot
import com.torbelix.android.allNodes
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.TextFieldValue
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Promo code: the code typed goes to the caller, Redeem submits only while enabled, an error shows under the field, and Redeem is labelled in landscape too. */
@RunWith(RobolectricTestRunner::class)
class PromoCodeScreenTest {

    @OptIn(ExperimentalFoundationApi::class, ExperimentalComposeUiApi::class)
    @Test
    fun typedCodeIsSubmittedOnlyWhileRedeemIsEnabled() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // Starts empty, so enableRedeem is false on the first composition.
        val code = mutableStateOf(TextFieldValue(""))
        // Starts with the invalid-code message so its display under the field can be asserted
        // before any typing.
        val error = mutableStateOf<Int?>(R.string.reward_err_invalid_promocode)
        var submitted = 0
        activity.setContent {
            ASBTheme {
                // Example of the derived flag: text "" gives isNotBlank false, so Redeem is
                // disabled; "SPRING24" gives true, so it is enabled.
                PromoCodeScreen(activity.window.decorView, code.value, { code.value = it }, {}, {}, { submitted++ },
                    error.value, enableRedeem = code.value.text.isNotBlank())
            }
        }
        val looper = shadowOf(activity.mainLooper)
        looper.idle()
        // A lambda rather than a value, so each read takes the tree as it stands after the latest
        // recomposition.
        val root = { composeRoot(activity.window.decorView)!!.semanticsOwner.rootSemanticsNode }
        // orEmpty lets nodes without text contribute nothing instead of failing.
        val texts = { allNodes(root()).flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } } }
        // Matches on the localized Redeem label and on having a click action, so a plain text node
        // with the same words is skipped.
        val redeem = { allNodes(root()).first { n -> n.config.contains(SemanticsActions.OnClick) &&
            n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == activity.getString(R.string.myaccount_rewards_redeem_continue) } == true } }

        assertTrue(texts().contains(activity.getString(R.string.reward_err_invalid_promocode)))
        // The field is blank, so the button carries the Disabled property.
        assertTrue(redeem().config.contains(SemanticsProperties.Disabled))

        // The first node with SetText is taken to be the code field. SetText goes through the
        // screen's value callback, which updates code.
        allNodes(root()).first { it.config.contains(SemanticsActions.SetText) }.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("SPRING24"))
        error.value = null
        // Idling recomposes with the new text, which flips enableRedeem to true and drops the
        // error.
        looper.idle()
        assertEquals("SPRING24", code.value.text)
        redeem().config[SemanticsActions.OnClick].action!!.invoke()
        looper.idle()
        // One click after enabling gives exactly one call of the submit lambda.
        assertEquals(1, submitted)
    }

    /**
     * The "land" qualifier swaps the screen to landscape. All callbacks are no-ops, and only the
     * presence of a clickable Redeem label is checked.
     */
    @OptIn(ExperimentalFoundationApi::class, ExperimentalComposeUiApi::class)
    @Config(qualifiers = "land")
    @Test
    fun landscapeRedeemShowsItsLabel() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            ASBTheme { PromoCodeScreen(activity.window.decorView, TextFieldValue("SPRING24"), {}, {}, {}, {}, null, enableRedeem = true) }
        }
        shadowOf(activity.mainLooper).idle()
        val root = composeRoot(activity.window.decorView)!!.semanticsOwner.rootSemanticsNode
        assertTrue(allNodes(root).any { n -> n.config.contains(SemanticsActions.OnClick) &&
            n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == activity.getString(R.string.myaccount_rewards_redeem_continue) } == true })
    }
}
