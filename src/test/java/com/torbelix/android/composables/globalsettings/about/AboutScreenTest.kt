/*
 * Checks the About screen against real app data. It renders the screen in a Robolectric activity
 * and reads the semantics tree to compare the version text with the package manager's values. It
 * then pushes a new licence state through the LiveData the screen observes and confirms the status
 * label follows it.
 */
package com.torbelix.android.composables.globalsettings.about

import com.torbelix.android.composeRoot
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.MutableLiveData
import com.avast.android.secure.browser.billing.license.LicenseManagerState
import com.avast.android.secure.browser.billing.license.ProFeature
import com.torbelix.android.analytics.AnalyticsManager
import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** About page: shows the installed version and the licence state it is given. */
@OptIn(ExperimentalMaterialApi::class)
@RunWith(RobolectricTestRunner::class)
class AboutScreenTest {

    /**
     * Depth-first, pre-order search. A node matches when its own test tag equals tag; otherwise
     * the first match among its children wins. Returns null when no node carries the tag.
     */
    private fun find(node: SemanticsNode, tag: String): SemanticsNode? =
        if (node.config.getOrNull(SemanticsProperties.TestTag) == tag) node
        else node.children.firstNotNullOfOrNull { find(it, tag) }

    @Test
    fun showsTheInstalledVersionAndTheLicenceState() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // Every call on this proxy returns null, so it only stands in for methods with object or
        // no return values.
        val analytics = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AnalyticsManager::class.java)) { _, _, _ -> null } as AnalyticsManager
        // The state starts as Synchronising, so the first status read must be the "checking" text.
        val license = MutableLiveData<LicenseManagerState>(LicenseManagerState.Synchronising())
        activity.setContent {
            ASBTheme { AboutScreen(activity.window.decorView, TrackedScreen.AboutBrowser, analytics, license) { _, _ -> } }
        }
        val looper = shadowOf(activity.mainLooper)
        // Runs the queued main-looper work so composition and the LiveData observer settle before
        // any node is read.
        looper.idle()
        // Joins the node's text entries with joinToString's default ", ". The !! makes a missing
        // tag fail the test at once.
        val text = { tag: String ->
            find(composeRoot(activity.window.decorView)!!.semanticsOwner.rootSemanticsNode, tag)!!
                .config[SemanticsProperties.Text].joinToString { it.text }
        }
        // The expected version comes from the installed package, so the assertion follows whatever
        // versionName and longVersionCode the build carries.
        val info = activity.packageManager.getPackageInfo(activity.packageName, 0)
        assertEquals(activity.getString(R.string.settings_about_version_placeholder, info.versionName, info.longVersionCode), text("version"))
        assertEquals(activity.getString(R.string.about_license_status_checking), text("license_status"))

        // An expiry later than now plus a "pro" feature is expected to read as the pro status. The
        // looper must be idled again before the recomposed label can be seen.
        license.value = LicenseManagerState.Success(ProFeature(System.currentTimeMillis() + 86_400_000L, null, null, "pro", false))
        looper.idle()
        assertEquals(activity.getString(R.string.about_license_status_pro), text("license_status"))
    }
}
