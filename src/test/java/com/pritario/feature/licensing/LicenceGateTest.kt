package com.pritario.feature.licensing

import android.app.Activity
import android.content.DialogInterface
import android.net.Uri
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextSwitcher
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.test.core.app.ApplicationProvider
import com.lanretro.drm.malt.license.LicenseManager
import com.lanretro.javascriptbridge.JavaScriptBridge
import com.lanretro.nlt.CCActionResult
import com.lanretro.nlt.INTENT_EXTRA_CC_ACTION_PARAM
import com.lanretro.nlt.INTENT_EXTRA_CC_FLOW_RESULT
import com.pritario.appsdk.requireApp
import com.pritario.feature.licensing.paywall.ErrorDialogFragment
import com.pritario.feature.licensing.paywall.OnboardingRequiredFragment
import com.pritario.feature.licensing.paywall.RedeemSubscriptionDialogFragment
import com.torbelix.android.ShadowDeviceSettings
import com.torbelix.android.ShadowProviderInstallingInstrumentation
import com.torbelix.android.TentaApplication
import com.torbelix.android.fragments.main.top
import com.torbelix.android.idleMainLooperUntil
import net.sqlcipher.database.ShadowSQLiteDatabase
import net.sqlcipher.database.ShadowSupportFactory
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The licence gate of an unpaid install shows its header, text and buttons, and its buttons start their cloud
 * connect flows, which end with the licence server's refusal; the gate stays usable and closed.
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = TentaApplication::class,
    instrumentedPackages = ["net.sqlcipher", "com.pritario.feature.licensing.sidepanel"],
    shadows = [ShadowSupportFactory::class, ShadowSQLiteDatabase::class, ShadowDeviceSettings::class,
        ShadowProviderInstallingInstrumentation::class]
)
class LicenceGateTest {

    private fun webView(view: View): WebView? = view as? WebView
        ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { webView(g.getChildAt(it)) } }

    @Test
    fun theGateShowsItsOffersAndItsFlowsEndWithTheServersRefusal() {
        val activity = unpaidStartOnTheGate()
        val gate = top(activity) as OnboardingRequiredFragment
        val view = gate.requireView()
        fun text(id: Int) = view.findViewById<TextView>(id).text.toString()
        val title = view.findViewById<TextSwitcher>(R.id.paywallheader_text_header_switcher).currentView as TextView
        assertEquals("A subscription is required", title.text.toString())
        assertTrue(text(R.id.tv_eula).endsWith("License agreement See our Privacy notice."))

        // billing is unpaid and the product catalogue server refuses: the plans can't be loaded; closing the dialog
        // leaves the gate's buttons
        val error = dialogOf<ErrorDialogFragment>(gate)!!
        assertEquals("Plans could not be loaded.", error.dialog!!.findViewById<TextView>(R.id.card_app_description).text.toString())
        error.click(R.id.horizontal_button_1)
        idleMainLooperUntil { !error.isAdded }
        assertFalse(error.isAdded)
        assertEquals("Choose your plan", text(R.id.btn_select_purchase))
        assertEquals("Sign in", text(R.id.btn_sign_in))
        assertEquals("Redeem a purchase", text(R.id.btn_redeem_subscription))
        assertTrue(view.findViewById<View>(R.id.btn_sign_in).isShown && view.findViewById<View>(R.id.btn_redeem_subscription).isShown)

        // sign in: cloud connect loads the licence server's page, the server refuses, the user cancels; the answer
        // (action and result) comes back to the gate, which stays
        view.findViewById<View>(R.id.btn_sign_in).performClick()
        val (request, signIn) = startedCloudConnect(activity)
        val page = webView(signIn.get().window.decorView)!!
        assertEquals("http://127.0.0.1:9002/cloudconnect/home/?action=onboard", shadowOf(page).lastLoadedUrl)
        // the page hands over an activation job with a wrong token: the licence server refuses, the page hears of the
        // failure and no licence is activated
        (shadowOf(page).getJavascriptInterface("_JavaScriptCommunicator") as JavaScriptBridge)
            .onRequestFromJavaScript("ProcessJobs", """[[{"Job":"ACTIVATION","Data":{"ConnectToken":"wrong"}}]]""", "1")
        idleMainLooperUntil { shadowOf(page).lastEvaluatedJavascript != null }
        val reply = JSONObject(String(Base64.decode(shadowOf(page).lastEvaluatedJavascript.split('\'')[1], Base64.DEFAULT)))
        assertEquals("""[{"Job":"ACTIVATION","Success":false,"Data":{"Output":""}}]""", reply.getJSONArray("data").toString())
        assertTrue(LicenseManager.getInstance().licenseInfo.isNotActivated)
        shadowOf(page).webViewClient.onReceivedError(page, object : WebResourceRequest {
            override fun getUrl() = Uri.parse(shadowOf(page).lastLoadedUrl)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }, object : WebResourceError() {
            override fun getErrorCode() = WebViewClient.ERROR_CONNECT
            override fun getDescription() = "net::ERR_CONNECTION_REFUSED"
        })
        idleMainLooperUntil { signIn.get().supportFragmentManager.findFragmentByTag("cc_dialog") != null }
        val refused = signIn.get().supportFragmentManager.findFragmentByTag("cc_dialog") as DialogFragment
        (refused.dialog as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idleMainLooperUntil { signIn.get().isFinishing }
        val answer = shadowOf(signIn.get())
        assertEquals(Activity.RESULT_CANCELED, answer.resultCode)
        assertEquals(CCActionResult("onboard", 2, "${WebViewClient.ERROR_CONNECT}"),
            answer.resultIntent.getParcelableExtra<CCActionResult>(INTENT_EXTRA_CC_FLOW_RESULT))
        assertTrue(answer.resultIntent.hasExtra(INTENT_EXTRA_CC_ACTION_PARAM))
        signIn.pause().stop().destroy()
        shadowOf(activity).receiveResult(request, answer.resultCode, answer.resultIntent)
        idleMainLooperUntil { false }
        assertTrue(gate.isResumed)
        assertTrue(gate.childFragmentManager.fragments.none { it is ErrorDialogFragment })

        // redeem: the sheet offers a product key and a partner code; a product key opens its flow, which the system
        // ends before it finishes; the partner code's flow then runs (the first one is over)
        view.findViewById<View>(R.id.btn_redeem_subscription).performClick()
        val sheet = dialogOf<RedeemSubscriptionDialogFragment>(gate)!!
        assertEquals("Enter a product key", sheet.dialog!!.findViewById<TextView>(R.id.enter_prod_key_btn).text.toString())
        assertFalse(sheet.dialog!!.findViewById<View>(R.id.retrieve_your_purchase_btn).isShown)
        sheet.click(R.id.enter_prod_key_btn)
        val (_, productKey) = startedCloudConnect(activity)
        assertFalse(sheet.isAdded)
        assertEquals("http://127.0.0.1:9002/cloudconnect/home/?action=enterkey",
            shadowOf(webView(productKey.get().window.decorView)).lastLoadedUrl)
        productKey.pause().stop().destroy()
        view.findViewById<View>(R.id.btn_redeem_subscription).performClick()
        dialogOf<RedeemSubscriptionDialogFragment>(gate)!!.click(R.id.enter_partner_code_btn)
        val (_, partnerCode) = startedCloudConnect(activity)
        assertFalse(partnerCode.get().isFinishing)
        assertEquals("http://127.0.0.1:9002/cloudconnect/home/?action=enterpartnercode",
            shadowOf(webView(partnerCode.get().window.decorView)).lastLoadedUrl)

        // no licence came of it: only the licensing feature exists, the gate stays closed
        assertEquals(listOf("licensing"), ApplicationProvider.getApplicationContext<TentaApplication>().requireApp().features.map { it.featureId })
        assertTrue(top(activity) is OnboardingRequiredFragment)
    }
}
