/*
 * Stores a referrer string before the main activity starts, waits for the gate's purchase button
 * to read "Agree and continue", clicks it and follows the cloud connect activity the click starts.
 * That activity's result intent is checked for the key it carried and for the result it ended
 * with. The intent is then handed back to the main activity as its activity result, after which
 * the gate must still be on top and the licence still not activated.
 */
package com.pritario.feature.licensing

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.lanretro.drm.malt.license.LicenseManager
import com.lanretro.nlt.CCActionParams
import com.lanretro.nlt.CCActionResult
import com.lanretro.nlt.INTENT_EXTRA_CC_ACTION_PARAM
import com.lanretro.nlt.INTENT_EXTRA_CC_FLOW_RESULT
import com.pritario.feature.licensing.paywall.OnboardingRequiredFragment
import com.pritario.referrer.ReferrerParams
import com.torbelix.android.ShadowDeviceSettings
import com.torbelix.android.ShadowProviderInstallingInstrumentation
import com.torbelix.android.TentaApplication
import com.torbelix.android.activities.MainActivity
import com.torbelix.android.fragments.main.top
import com.torbelix.android.idleMainLooperUntil
import net.sqlcipher.database.ShadowSQLiteDatabase
import net.sqlcipher.database.ShadowSupportFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * An unpaid install referred with a cloud connect key: the licence gate offers "Agree and continue", which onboards
 * with the key by the silent flow; the cloud connect server refuses, the flow ends with the network error, the gate
 * stays closed.
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = TentaApplication::class,
    instrumentedPackages = ["net.sqlcipher", "com.pritario.referrer"],
    shadows = [ShadowSupportFactory::class, ShadowSQLiteDatabase::class, ShadowDeviceSettings::class,
        ShadowProviderInstallingInstrumentation::class]
)
class ReferrerKeyGateTest {

    @Test
    fun aReferredKeyOnboardsSilentlyAndEndsWithTheRefusal() {
        // The value after cckey= is the key that the flow's action params must carry, as checked
        // below.
        ReferrerParams(ApplicationProvider.getApplicationContext()).setReferrer("cckey=WRONG-KEY")
        val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        // This is a lambda rather than a value because the top fragment and its view can change
        // while waiting. It yields null until a gate with a view is on top.
        val agree = { (top(activity) as? OnboardingRequiredFragment)?.view?.findViewById<TextView>(R.id.btn_select_purchase) }
        idleMainLooperUntil { agree()?.text?.toString() == "Agree and continue" }
        agree()!!.performClick()

        // request is kept so that the flow's result can be delivered back against it later.
        val (request, flow) = startedCloudConnect(activity)
        // The flow finishes itself, and its result intent is read only after that.
        idleMainLooperUntil { flow.get().isFinishing }
        val answer = shadowOf(flow.get()).resultIntent
        assertEquals("WRONG-KEY", answer.getParcelableExtra<CCActionParams>(INTENT_EXTRA_CC_ACTION_PARAM)!!.cckey)
        val result = answer.getParcelableExtra<CCActionResult>(INTENT_EXTRA_CC_FLOW_RESULT)!!
        assertEquals("onboard" to CCActionResult.RESULT_NETWORK_ISSUE, result.action to result.resultCode)
        // detailCode is also the failure message, so a mismatch prints the actual detail.
        assertTrue(result.detailCode, result.detailCode.startsWith("NO_NETWORK"))

        // Returns the flow's result code and intent to the main activity, then runs pending
        // main-looper work so that the gate has handled the result before the checks.
        shadowOf(activity).receiveResult(request, shadowOf(flow.get()).resultCode, answer)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(top(activity) is OnboardingRequiredFragment)
        assertTrue(LicenseManager.getInstance().licenseInfo.isNotActivated)
    }
}
