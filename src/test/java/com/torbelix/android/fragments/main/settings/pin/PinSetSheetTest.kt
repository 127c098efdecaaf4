@file:OptIn(
    androidx.compose.material.ExperimentalMaterialApi::class,
    com.google.accompanist.pager.ExperimentalPagerApi::class,
    androidx.compose.ui.ExperimentalComposeUiApi::class,
    androidx.compose.foundation.ExperimentalFoundationApi::class,
    androidx.compose.animation.ExperimentalAnimationApi::class
)

package com.torbelix.android.fragments.main.settings.pin

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.torbelix.android.R
import com.torbelix.android.ShadowDeviceSettings
import com.torbelix.android.ShadowProviderInstallingInstrumentation
import com.torbelix.android.TentaApplication
import com.torbelix.android.allNodes
import com.torbelix.android.composeRoot
import com.torbelix.android.core.MainNavigationDirections
import com.torbelix.android.fragments.dialogs.ConfirmBottomFragment
import com.torbelix.android.fragments.main.MainFragment
import com.torbelix.android.fragments.main.ProgressBottomFragment
import com.torbelix.android.fragments.main.mainActivityOnMainGraph
import com.torbelix.android.fragments.main.top
import com.torbelix.android.idleMainLooperUntil
import com.torbelix.android.repo.ShadowDatabaseAccessorImpl
import com.torbelix.fs.ShadowMetaFileSystem
import com.torbelix.fs.ShadowMetaVirtualFile
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import net.sqlcipher.database.ShadowSQLiteDatabase
import net.sqlcipher.database.ShadowSupportFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The browser lock through the app's bottom sheets: from the start behind the licence gate, a PIN set on the keypad (typed, then
 * typed again to confirm) shows the progress sheet, then the fingerprint-enrol sheet; its "no thanks" ends the flow
 * back on the home with the PIN in use. The dialogs package is instrumented only to give this class a sandbox of its own. */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = TentaApplication::class,
    instrumentedPackages = ["net.sqlcipher", "com.torbelix.fs", "com.torbelix.android.fragments.dialogs"],
    shadows = [ShadowSupportFactory::class, ShadowSQLiteDatabase::class, ShadowDeviceSettings::class,
        ShadowProviderInstallingInstrumentation::class, ShadowMetaFileSystem::class, ShadowMetaVirtualFile::class,
        ShadowDatabaseAccessorImpl::class]
)
class PinSetSheetTest {

    /** Taps the keypad key that shows or names [label], once the screen has it. */
    private fun tap(pin: PinCodeFragment, label: String) {
        idleMainLooperUntil {
            val root = composeRoot(pin.requireView())!!.also { it.measureAndLayoutForTest() }
            allNodes(root.semanticsOwner.rootSemanticsNode).firstOrNull { n -> n.config.contains(SemanticsActions.OnClick) &&
                (n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() +
                    n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }).contains(label) }
                ?.also { it.config[SemanticsActions.OnClick].action!!.invoke() } != null
        }
        shadowOf(Looper.getMainLooper()).idle()
        // the keypad submits on the IO dispatcher, and its new state reaches the screen with the next frames
        Thread.sleep(100)
    }

    @Test
    fun pinSetOnTheKeypadShowsTheProgressAndEnrolSheets() {
        val activity = mainActivityOnMainGraph()
        activity.navController!!.navigate(MainNavigationDirections.actionGlobalToPin("SET", null))
        idleMainLooperUntil { (top(activity) as? PinCodeFragment)?.view != null }
        val pin = top(activity) as PinCodeFragment
        val sheets = mutableListOf<Pair<Fragment, View>>()
        pin.childFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                sheets.add(f to v)
            }
        }, false)

        val submit = activity.getString(R.string.acc_pin_submit)
        repeat(2) { listOf("2", "5", "8", "0", submit).forEach { tap(pin, it) } }
        idleMainLooperUntil { pin.childFragmentManager.findFragmentByTag("TentaUseFingerprint")?.view != null }

        // the confirm's progress sheet: the message in the bottom sheet's motion layout
        val (progress, progressView) = sheets.first()
        assertTrue(progress is ProgressBottomFragment)
        assertTrue(progressView is MotionLayout)
        assertEquals(activity.getString(R.string.progress_change_pincode), progressView.findViewById<TextView>(R.id.tv_message).text)
        // then the offer to unlock by fingerprint, declined
        val enrol = pin.childFragmentManager.findFragmentByTag("TentaUseFingerprint") as ConfirmBottomFragment
        assertEquals(activity.getString(R.string.dlg_title_fingerprint_enroll), enrol.requireView().findViewById<TextView>(R.id.dialog_title).text)
        enrol.requireView().findViewById<Button>(R.id.btn_negative).performClick()

        idleMainLooperUntil { top(activity) is MainFragment }
        assertTrue(top(activity) is MainFragment)
        assertFalse(runBlocking { pin.pinManager.isDefaultFlow.first() })
    }
}
