/*
 * Decides which JavaScript API calls may run and supplies the seven action handlers, each created
 * from the activity.
 */
package com.lanretro.nlt.internal.cloudconnect

import android.net.Uri
import com.lanretro.javascriptbridge.JavaScriptBridge

/**
 * JavaScript bridge listener.
 */
internal class JavaScriptBridgeListener(val activity: CloudConnectActivity) : JavaScriptBridge.Listener {
    override fun shouldExecuteJavaScriptApi(jsApi: String): Boolean {
        // A page URL with no host refuses every API call.
        val host: String = Uri.parse(activity.webView.url).host ?: return false
        // matches requires the whole host to fit a pattern, so ".*\.example" accepts "a.example"
        // but not "a.example.org".
        return activity.allowedDomainRegexs.any { host.matches(it.toRegex()) }
    }

    override fun getJavaScriptApiHandlers(): List<Any> = listOf(
        activity.JSUIAction(),
        activity.JSJobProcessor(),
        activity.JSMachineIdentifierAction(),
        activity.JSDeviceInfoAction(),
        activity.JSOxygenAction(),
        activity.JSLicenseAction(),
        activity.JSProductAction()
    )
}
