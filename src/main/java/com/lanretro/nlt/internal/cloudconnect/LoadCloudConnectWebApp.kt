/*
 * Prepares the WebView, then loads the URL with a user-agent header, adding a bearer Authorization
 * header only when the access token is non-empty.
 */
package com.lanretro.nlt.internal.cloudconnect

import androidx.collection.ArrayMap
import com.lanretro.propertymanager.PropertyManager

internal fun CloudConnectActivity.loadCloudConnectWebApp(url: String) {
    prepareWebView()
    val headers = ArrayMap<String, String>().apply {
        put("X-Symc-User-Agent", PropertyManager().getUserAgent())
        if (ccActionParams.accessToken.isNotEmpty()) {
            put("Authorization", "Bearer " + ccActionParams.accessToken)
        }
    }
    webView.loadUrl(url, headers)
}
