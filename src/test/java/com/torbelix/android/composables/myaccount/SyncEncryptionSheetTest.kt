/*
 * Checks that the sync passphrase sheet keeps Save from submitting while the caller reports the
 * passphrases as not matching. The match is not computed by the sheet here: the test flips the
 * valid flag it passes in and recomposes. It then confirms that Save submits and that the mismatch
 * note goes away.
 */
package com.torbelix.android.composables.myaccount

import com.torbelix.android.composeRoot
import com.torbelix.android.allNodes
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.input.TextFieldValue
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Sync passphrase sheet: submit (labelled Save) is refused, with the mismatch note, until the two passphrases match. */
@RunWith(RobolectricTestRunner::class)
class SyncEncryptionSheetTest {

    @Test
    fun submitOnlyOnceThePassphrasesMatch() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // Drives the sheet's validity directly. It starts false to match the differing passphrases
        // below.
        val valid = mutableStateOf(false)
        var submitted = 0
        activity.setContent {
            ASBTheme {
                // The two passphrases differ, and every callback except submit is a no-op.
                SyncEncryptionSheet(TextFieldValue("secret1"), TextFieldValue("secret2"), {}, {}, null, {}, { submitted++ }, valid.value, {})
            }
        }
        val looper = shadowOf(activity.mainLooper)
        looper.idle()
        val root = { composeRoot(activity.window.decorView)!!.semanticsOwner.rootSemanticsNode }
        val texts = { allNodes(root()).flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } } }
        // Takes the last clickable node labelled Save in traversal order and clicks it. It then
        // idles so any resulting state is applied before the next assertion.
        val submit = {
            allNodes(root()).last { n -> n.config.contains(SemanticsActions.OnClick) &&
                n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == activity.getString(R.string.save) } == true }
                .config[SemanticsActions.OnClick].action!!.invoke()
            looper.idle()
        }

        assertTrue(texts().contains(activity.getString(R.string.passwords_dont_match)))
        submit()
        // The click reaches the button, but while invalid the submit callback is not called.
        assertEquals(0, submitted)

        valid.value = true
        // Recomposes with valid = true before clicking again.
        looper.idle()
        submit()
        assertEquals(1, submitted)
        // The note disappears in the same recomposition that enabled submit.
        assertFalse(texts().contains(activity.getString(R.string.passwords_dont_match)))
    }
}
