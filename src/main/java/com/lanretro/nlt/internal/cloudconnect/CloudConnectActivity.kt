/*
 * Runs one cloud-connect flow per activity instance. onCreate reads the action parameters from the
 * intent and refuses a missing action or a flow already recorded in
 * ProductCoreModel.currentCCFlow. start then picks a branch by the parameter type and its loud
 * flag. Loud actions load the web app in a WebView whose JavaScript bridge routes page calls to
 * the inner JS classes; the others show the progress bar and run coroutines in lifecycleScope. The
 * shared currentCCFlow marks a running flow across instances. Each end goes through
 * finishWithError, which stores the result and returns it to the caller.
 */
package com.lanretro.nlt.internal.cloudconnect

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.os.Message
import android.telephony.TelephonyManager
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.lanretro.android.machineidentifier.MachineIdentifier
import com.lanretro.javascriptbridge.JavaScriptBridge
import com.lanretro.nlt.CCActionParams
import com.lanretro.nlt.CCActionResult
import com.lanretro.nlt.INTENT_EXTRA_CC_ACTION_PARAM
import com.lanretro.nlt.INTENT_EXTRA_CC_FLOW_RESULT
import com.lanretro.nlt.License
import com.lanretro.nlt.NortonLicensing
import com.lanretro.nlt.internal.Provider
import com.lanretro.nlt.internal.productinstance.ProductCoreModel
import com.lanretro.propertymanager.PropertyManager
import com.lanretro.symlog.SymLog
import com.pritario.regionlocator.RegionLocator
import dagger.Lazy
import javax.inject.Inject
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

/**
 * Host of the cloud-connect web app. A loud action loads the licensing service's page in a WebView
 * and hands the page's JavaScript calls to the JS action classes below; a silent action runs the
 * REST flow. Every flow ends in [finishWithError] with a [CCActionResult], which is returned to the
 * caller and kept as the last result.
 */
class CloudConnectActivity : FragmentActivity() {

    /**
     * Dagger Lazy wrappers: each dependency is built on its first get(). None of these fields can
     * be read before the inject call in onCreate.
     */
    @Inject
    internal lateinit var maltClient: Lazy<MaltClient>

    @Inject
    internal lateinit var license: Lazy<License>

    @Inject
    internal lateinit var regionLocator: Lazy<RegionLocator>

    /**
     * The registered handler factories. The handlers list below is built from them on first use
     * and answers the page's jobs and bind calls that the activity does not handle itself.
     */
    @Inject
    internal lateinit var handlerFactories: Set<@JvmSuppressWildcards NortonLicensing.HandlerFactory>

    @Inject
    internal lateinit var injectedWebViewClient: Lazy<WebViewClient>

    @Inject
    internal lateinit var cloudConnectRestClient: Lazy<CloudConnectRestClient>

    internal lateinit var webView: WebView
    private lateinit var progressBar: ProgressBar
    private var javaScriptBridge: JavaScriptBridge? = null

    /**
     * Stays None until onCreate reads the intent. relaunch starts again with whatever value has
     * replaced it by then.
     */
    internal var ccActionParams: CCActionParams = CCActionParams.None()
    internal var countryCode: String = ""
    /**
     * Set when the page hands over jobs. onPageFinished reads it so that a page load ending in the
     * middle of a job does not hide the progress bar.
     */
    internal var processing = false
    /**
     * True only between start and a finish that owns the flow. It lets onDestroy clear
     * currentCCFlow only when this instance claimed it.
     */
    private var flowStarted = false
    /**
     * Consumed once by onActivityResult for request code 88, then cleared.
     */
    internal var ocrKeyResultListener: OcrKeyResultListener? = null

    internal val handlers: List<NortonLicensing.Handler> by lazy { handlerFactories.getHandlers() }

    internal val ccKey: String
        get() = ccActionParams.cckey

    /**
     * Read again on each access. It is empty when the "puid" property is unset.
     */
    internal val requesterId: String
        get() = PropertyManager().getProperty("puid") ?: ""

    /**
     * Empty when the service is not a TelephonyManager or the operator name is null.
     */
    internal val carrierName: String
        get() = (getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.networkOperatorName ?: ""

    // The SIM serial needs a privileged permission; the page gets it empty.
    internal val iccid: String
        get() = ""

    /** Hosts whose pages may call the JS actions: the cloud-connect server's own host. */
    internal val allowedDomainRegexs: List<String> by lazy {
        // The property holds a JSON list of regexes. Without it, the fallback is the cloud-connect
        // URL's host, quoted so it matches only literally. A URL with no host gives an empty list
        // through listOfNotNull.
        PropertyManager().getProperty("cc.allowed.domains")?.let {
            Gson().fromJson<List<String>>(it, AllowedDomainRegexsType().type)
        } ?: listOfNotNull(Uri.parse(CloudConnectUrl()).host?.let { Regex.escape(it) })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come first, because every Lazy field above and the handlers list depend
        // on it.
        Provider.get().getCloudConnectComponent(this).inject(this)
        // The WebView and a centred indeterminate progress bar are built in code and stacked in
        // one FrameLayout, with the bar drawn above the page.
        webView = WebView(this)
        progressBar = ProgressBar(this).apply { isIndeterminate = true }
        setContentView(FrameLayout(this).apply {
            addView(webView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            addView(progressBar, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER))
        })
        ccActionParams = CCActionParams.fromIntent(intent)
        SymLog.i("nlt", "CloudConnectActivity started: ${ccActionParams.toHashTag()}")
        // A missing or unreadable action ends at once with RESULT_INVALID_PARAM, before anything
        // is claimed.
        if (ccActionParams is CCActionParams.None) {
            finishWithError(CCActionResult.RESULT_INVALID_PARAM, "No CC action.")
            return
        }
        val running = ProductCoreModel.currentCCFlow
        // Another flow holds the slot. This instance finishes with ownsFlow false, so the running
        // flow's marker is left in place.
        if (running != null) {
            finishWithError(CCActionResult.RESULT_CONFLICTED_CC_FLOW, "CC flow $running already in progress.", false)
            return
        }
        start()
    }

    private fun start() {
        // Claims the shared flow slot before any branch runs, so a second activity started now is
        // refused in onCreate.
        ProductCoreModel.currentCCFlow = ccActionParams.action
        flowStarted = true
        val params = ccActionParams
        // The order of the cases matters. ResumeOnboarding is matched before the loud flag, and
        // loud actions are matched before the three REST-job types. Every other silent action
        // falls to startRestRequest.
        when {
            params is CCActionParams.ResumeOnboarding -> {
                setProgressVisible(true)
                ProductCoreModel(this).resumeDataDownloading(ResumeAppConfigDownloadAction(this), ApplyProductInstanceCallback(this))
            }
            // Appends the action as a query parameter. An action "x" loads the cloud-connect URL
            // with "?action=x" added.
            params.loud -> startCloudConnectWebApp(
                Uri.parse(CloudConnectUrl()).buildUpon().appendQueryParameter("action", params.action).build().toString())
            params is CCActionParams.PmvUpgrade || params is CCActionParams.RefreshServiceResponse ||
                params is CCActionParams.RefreshProductInstance -> {
                setProgressVisible(true)
                lifecycleScope.launch { startCCRestJob(params) }
            }
            else -> {
                setProgressVisible(true)
                lifecycleScope.launch { startRestRequest() }
            }
        }
    }

    /** Starts the flow again with the [ccActionParams] that replaced the old ones. */
    internal fun relaunch() {
        // Does not reset any state. start reclaims currentCCFlow with the new action and chooses a
        // branch again.
        start()
    }

    internal fun startCloudConnectWebApp(url: String) {
        setProgressVisible(true)
        loadCloudConnectWebApp(url)
    }

    @SuppressLint("SetJavaScriptEnabled")
    internal fun prepareWebView() {
        // The bridge doubles as the "already prepared" flag, so a second call creates no second
        // bridge and no second set of clients.
        if (javaScriptBridge != null) return
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webChromeClient = ConsoleWebChromeClient(false)
        webView.webViewClient = CCWebViewClient()
        // The listener receives this activity, which it needs to reach the JS action classes and
        // the flow state.
        javaScriptBridge = JavaScriptBridge(webView, JavaScriptBridgeListener(this))
    }

    internal fun setProgressVisible(visible: Boolean) {
        progressBar.visibility = if (visible) View.VISIBLE else View.GONE
    }

    internal fun showDialog(titleId: Int, msgId: Int, btnOk: Int, btnCancel: Int, listener: android.content.DialogInterface.OnClickListener) {
        // Any earlier dialog is dismissed first, so at most one dialog sits under DIALOG_TAG.
        dismissDialog()
        CCAlertDialogFragment.newInstance(titleId, msgId, btnOk, btnCancel, listener).show(supportFragmentManager, DIALOG_TAG)
    }

    internal fun dismissDialog() {
        (supportFragmentManager.findFragmentByTag(DIALOG_TAG) as? DialogFragment)?.dismissAllowingStateLoss()
    }

    internal fun finishFlow(resultCode: Int) {
        finishWithError(resultCode, "")
    }

    /**
     * Ends the flow: the result goes back to the caller (RESULT_OK only for code 0) and is kept as
     * the last result.
     */
    internal fun finishWithError(resultCode: Int, reason: String) {
        finishWithError(resultCode, reason, true)
    }

    private fun finishWithError(resultCode: Int, reason: String, ownsFlow: Boolean) {
        // The isFinishing guard makes the first finish win. A later call, such as a page Close
        // after the user pressed back, saves and returns nothing.
        if (isFinishing) return
        val result = CCActionResult(ccActionParams.action, resultCode, reason)
        SymLog.i("nlt", "CloudConnectActivity finishes: $result")
        // The result is persisted before the activity finishes, so getLastCCActionResult sees it
        // even when the caller never reads the returned intent.
        saveLastCCActionResult(this, result)
        if (ownsFlow) {
            ProductCoreModel.currentCCFlow = null
            flowStarted = false
        }
        setResult(if (resultCode == CCActionResult.RESULT_SUCCESS) RESULT_OK else RESULT_CANCELED,
            Intent().putExtra(INTENT_EXTRA_CC_ACTION_PARAM, ccActionParams).putExtra(INTENT_EXTRA_CC_FLOW_RESULT, result))
        finish()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back walks the WebView's history first. It ends the flow with RESULT_TERMINATED_BY_USER
        // only when no earlier page remains.
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            finishWithError(CCActionResult.RESULT_TERMINATED_BY_USER, "")
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 88 is the scanner's request code. The listener is dropped after one use because resuming
        // its continuation a second time would throw.
        if (requestCode == 88) {
            ocrKeyResultListener?.onResult(resultCode, data)
            ocrKeyResultListener = null
        }
    }

    override fun onDestroy() {
        // A flow this activity started and did not finish (e.g. the system ended the activity) is over too.
        if (flowStarted) ProductCoreModel.currentCCFlow = null
        javaScriptBridge?.destroy()
        javaScriptBridge = null
        // The lateinit check avoids an access error when destruction comes before the WebView was
        // created.
        if (::webView.isInitialized) webView.destroy()
        super.onDestroy()
    }

    /**
     * Page start and finish are passed on to the injected client, which is fetched only at the
     * first page event.
     */
    private inner class CCWebViewClient : WebViewClient() {
        override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
            injectedWebViewClient.get().onPageStarted(view, url, favicon)
        }

        override fun onPageFinished(view: WebView, url: String?) {
            setProgressVisible(processing)
            injectedWebViewClient.get().onPageFinished(view, url)
        }

        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
            // Errors of subresources are ignored. Only a failed main-frame load shows the HTTP
            // error dialog.
            if (request.isForMainFrame) {
                showHttpErrorDialog(request.url.toString(), error.errorCode)
            }
        }

        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
            // The handler is passed on without proceeding or cancelling here, so the dialog code
            // decides the load's fate.
            showSslErrorDialog(handler, error)
        }

        override fun onFormResubmission(view: WebView, dontResend: Message, resend: Message) {
            // The two messages are passed in the reverse order from the callback's: resend first,
            // dontResend second.
            showFormResubmissionDialog(resend, dontResend)
        }
    }

    /** Page UI: progress and closing the flow. */
    inner class JSUIAction {
        val activity: CloudConnectActivity get() = this@CloudConnectActivity

        @JavaScriptBridge.Api(names = ["ShowProgress", "Close"])
        fun onUiAction(name: String, data: JSONArray, callback: JavaScriptBridge.ApiCallback) {
            when (name) {
                "ShowProgress" -> setProgressVisible(data.optBoolean(0))
                "Close" -> {
                    callback.onComplete(0, null)
                    finishWithError(data.optInt(0, CCActionResult.RESULT_TERMINATED_BY_WEBAPP), data.optString(1))
                    return
                }
            }
            callback.onComplete(0, null)
        }
    }

    /** Runs the jobs the page hands over (activation, renewal poll, product instance, licence sync, handlers' jobs). */
    inner class JSJobProcessor {
        val activity: CloudConnectActivity get() = this@CloudConnectActivity

        @JavaScriptBridge.Api(names = ["ProcessJobs"])
        fun onProcessJobs(name: String, data: JSONArray, callback: JavaScriptBridge.ApiCallback) {
            // A missing job array runs as an empty one. The visibility from before the jobs and an
            // empty results array go to processJobs, which answers the page through the callback.
            val jobs = data.optJSONArray(0) ?: JSONArray()
            val oldVisibility = progressBar.visibility
            processing = true
            setProgressVisible(true)
            lifecycleScope.launch { processJobs(jobs, JSONArray(), oldVisibility, callback) }
        }

        /**
         * Builds {"Job": name, "Success": flag}, with "Data" added only when data is non-null.
         */
        internal fun jobResult(name: String, success: Boolean, data: JSONObject? = null): JSONObject =
            JSONObject().put("Job", name).put("Success", success).apply { data?.let { put("Data", it) } }

        // No earlier job counts as a success.
        internal fun isJobSuccess(lastResult: JSONObject?): Boolean = lastResult?.optBoolean("Success") ?: true

        internal suspend fun activateLicense(name: String, data: JSONObject?): JSONObject {
            // A missing or empty ConnectToken fails the job without any call to the server.
            val token = data?.optString("ConnectToken").orEmpty()
            if (token.isEmpty()) return jobResult(name, false)
            val result = maltClient.get().activateByConnectToken(token)
            return jobResult(name, result.success, JSONObject().put("Output", result.output))
        }

        internal suspend fun renewPoll(name: String, data: JSONObject?): JSONObject {
            val result = maltClient.get().checkRenewalStatus()
            return jobResult(name, result.success, JSONObject().put("Output", result.output))
        }

        internal suspend fun syncLicense(name: String, data: JSONObject?): JSONObject {
            val result = maltClient.get().syncLicense()
            return jobResult(name, result.success, JSONObject().put("Output", result.output))
        }

        internal suspend fun applyProductInstance(name: String, data: JSONObject?): JSONObject {
            val productInstance = data?.optString("ProductInstance").orEmpty()
            if (productInstance.isEmpty()) return jobResult(name, false)
            // License-change monitoring is stopped for both the PSN sync and the apply. It is
            // restarted on the failure path and again after the apply.
            ProductCoreModel.stopMonitorLicenseChange()
            val synced = maltClient.get().syncPsn(productInstance)
            if (!synced.success) {
                ProductCoreModel.startMonitorLicenseChange()
                return jobResult(name, false)
            }
            val applied = ProductCoreModel(activity).applyProductInstance(productInstance)
            ProductCoreModel.startMonitorLicenseChange()
            // "Retry" carries the apply result's retry flag back to the page.
            return jobResult(name, applied.success, JSONObject().put("Retry", applied.retry))
        }

        /** Other jobs go to the first registered handler of the action they map to. */
        internal suspend fun handleExtraJob(name: String, data: JSONObject?): JSONObject {
            // An empty action means no mapping exists for the job, and the job fails without any
            // handler being asked.
            val (action, param) = handlers.convertCCJobToActions(name, data)
            if (action.isEmpty()) return jobResult(name, false)
            val result = handlers.processFirst(action, param)
            return jobResult(name, result.success, JSONObject().put("Output", result.data))
        }
    }

    /** The device's machine id. */
    inner class JSMachineIdentifierAction {
        val activity: CloudConnectActivity get() = this@CloudConnectActivity

        @JavaScriptBridge.Api(names = ["GetMachineId"])
        fun onGetMachineId(name: String, data: JSONArray, callback: JavaScriptBridge.ApiCallback) {
            callback.onComplete(0, MachineIdentifier.getInstance().getMID())
        }
    }

    inner class JSDeviceInfoAction {
        val activity: CloudConnectActivity get() = this@CloudConnectActivity

        @JavaScriptBridge.Api(names = ["GetDeviceInfo"])
        fun onGetDeviceInfo(name: String, data: JSONArray, callback: JavaScriptBridge.ApiCallback) {
            lifecycleScope.launch { getDeviceInfo(callback) }
        }
    }

    /** Binds the account (Oxygen) through the registered handlers. */
    inner class JSOxygenAction {
        val activity: CloudConnectActivity get() = this@CloudConnectActivity

        @JavaScriptBridge.Api(names = ["OxygenBind"])
        fun onOxygenBind(name: String, data: JSONArray, callback: JavaScriptBridge.ApiCallback) {
            lifecycleScope.launch {
                // The first argument is passed as a string and is empty when absent. A failure
                // answers ERROR_UNKNOWN with the handler's data.
                val result = handlers.processFirst(NortonLicensing.NLT_BIND_OXYGEN, data.optString(0))
                callback.onComplete(if (result.success) 0 else JavaScriptBridge.ERROR_UNKNOWN, result.data)
            }
        }
    }

    inner class JSLicenseAction {
        val activity: CloudConnectActivity get() = this@CloudConnectActivity

        @JavaScriptBridge.Api(names = ["GetLicenseProperties"])
        fun onGetLicenseProperties(name: String, data: JSONArray, callback: JavaScriptBridge.ApiCallback) {
            lifecycleScope.launch { getLicenseProperties(callback) }
        }

        internal fun sendResponse(success: Boolean, properties: JSONObject, callback: JavaScriptBridge.ApiCallback) {
            // Success answers 0, anything else ERROR_UNKNOWN; the properties go back either way.
            callback.onComplete(if (success) 0 else JavaScriptBridge.ERROR_UNKNOWN, properties)
        }
    }

    /** The action the flow was started for. */
    inner class JSProductAction {
        val activity: CloudConnectActivity get() = this@CloudConnectActivity

        @JavaScriptBridge.Api(names = ["GetAction"])
        fun onGetAction(name: String, data: JSONArray, callback: JavaScriptBridge.ApiCallback) {
            callback.onComplete(0, ccActionParams.action)
        }
    }

    companion object {
        private const val DIALOG_TAG = "cc_dialog"
        private const val PREFS = "nlt.cloudconnect"
        private const val KEY_LAST_RESULT = "last_cc_action_result"

        /**
         * Stored as Gson JSON under one key, so each finished flow overwrites the previous one.
         * apply writes to disk asynchronously.
         */
        internal fun saveLastCCActionResult(context: Context, result: CCActionResult) {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(KEY_LAST_RESULT, Gson().toJson(result)).apply()
        }

        /** The result of the last flow; before any flow has finished, an action "none" that was not run. */
        fun getLastCCActionResult(context: Context): CCActionResult =
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_LAST_RESULT, null)
                ?.let { Gson().fromJson(it, CCActionResult::class.java) }
                ?: CCActionResult("none", CCActionResult.RESULT_INVALID_PARAM, "No CC flow has finished.")
    }
}

/** Resumes a GETOCRKEY job with the key the scanner returned, or a failure when it returned none. */
internal class OcrKeyResultListener(
    private val continuation: Continuation<JSONObject>,
    private val processor: CloudConnectActivity.JSJobProcessor,
    private val name: String
) {
    /**
     * The job succeeds only with RESULT_OK and a non-empty key, and "OcrKey" is added only then. A
     * cancelled scan resumes with {"Job": name, "Success": false, "Data": {}}.
     */
    fun onResult(resultCode: Int, data: Intent?) {
        val key = data?.getStringExtra(OcrActivationKeyActivity.KEY_OCR_VALUE)
        val ok = resultCode == android.app.Activity.RESULT_OK && !key.isNullOrEmpty()
        continuation.resume(processor.jobResult(name, ok, JSONObject().apply { if (ok) put("OcrKey", key) }))
    }
}
