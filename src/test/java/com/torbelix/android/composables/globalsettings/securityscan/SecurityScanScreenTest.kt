/*
 * Renders the portrait security scan screen with a finished scan holding one issue and one passed
 * check. It collects every semantics node and counts the tagged list items. It then clicks the
 * issue card and checks that the entity handed to onCard is the issue itself. The phone-sized
 * qualifiers matter because the lazy list only composes the items in view.
 */
package com.torbelix.android.composables.globalsettings.securityscan

import com.torbelix.android.composeRoot
import com.torbelix.android.allNodes
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.torbelix.android.repo.main.entities.SecurityScanEntity
import com.torbelix.android.repo.main.entities.SecurityScanHeaderEntity
import com.torbelix.android.repo.main.models.ScanResult
import com.torbelix.android.repo.main.models.ScanType
import com.torbelix.android.repo.main.models.SecurityScan
import com.torbelix.android.ui.theme.ASBTheme
import java.util.Date
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Security scan screen: a finished scan shows its issues and passed checks; an issue card opens its feature. */
@OptIn(ExperimentalMaterialApi::class)
@RunWith(RobolectricTestRunner::class)
// a phone's screen: the list composes only the items in view, and at the sizes the dimens name the passed checks are below
// the fold of Robolectric's default screen
@Config(qualifiers = "w411dp-h891dp")
class SecurityScanScreenTest {

    @Test
    fun finishedScanListsIssuesAndPassedChecks() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val issue = SecurityScanEntity(ScanType.ADBLOCK, ScanResult.ISSUE)
        val passed = SecurityScanEntity(ScanType.PIN_PROTECTION, ScanResult.PASSED)
        // isAnalysing = false marks the header's scan as finished, which is the state this test
        // covers.
        val scan = SecurityScan(SecurityScanHeaderEntity(Date(), isAnalysing = false), mutableListOf(issue, passed))
        val opened = mutableListOf<SecurityScanEntity>()
        activity.setContent {
            ASBTheme {
                // The passed and issue lists are passed apart from the scan's own list, and they
                // are what the tagged items are counted from here. isPro = true is set, and every
                // callback other than onCard is a no-op.
                SecurityScanPortraitScreen(activity.window.decorView, false, scan, MutableStateFlow(0), listOf(passed), listOf(issue),
                    100, "Scan complete", Color.Green, isPro = true, onStartScan = {}, onUpgrade = {}, onAdvancedTest = {},
                    onCard = { opened += it }, onIgnore = {})
            }
        }
        val looper = shadowOf(activity.mainLooper)
        looper.idle()
        // allNodes flattens the whole tree, so the filters below see nested list items too.
        val nodes = allNodes(composeRoot(activity.window.decorView)!!.semanticsOwner.rootSemanticsNode)
        val tagged = { tag: String -> nodes.filter { it.config.getOrNull(SemanticsProperties.TestTag) == tag } }
        assertEquals(1, tagged("main_column").size)
        // Exactly one passed item shows only if that row is composed, which depends on the screen
        // size set by @Config.
        assertEquals(1, tagged("passed_item").size)
        // single() fails if there is no issue item or more than one. Invoking OnClick runs the
        // card's handler synchronously, so no idling is needed before the check.
        tagged("issue_item").single().config[SemanticsActions.OnClick].action!!.invoke()
        assertEquals(listOf(issue), opened)
    }
}
