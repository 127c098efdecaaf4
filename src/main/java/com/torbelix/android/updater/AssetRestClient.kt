/*
 * Downloads one binary asset. It builds a URL from the fixed host followed by the version and
 * binary name as path segments, sends a GET through RemoteRequestManager, and returns the response
 * body.
 */
package com.torbelix.android.updater

import android.net.Uri
import com.torbelix.android.request.HttpMethod
import com.torbelix.android.request.RemoteRequestManager
import java.net.URI
import javax.inject.Inject

class AssetRestClient
@Inject
constructor(private val requestManager: RemoteRequestManager) {

  fun getBinaryAsset(binary: String, version: String): ByteArray? {
    val url =
      Uri.parse(URL_GET_BINARIES)
        .buildUpon()
        .appendPath(version)
        .appendPath(binary)
    val uri = URI(url.toString())
    // Rebuilding with a null fragment drops any fragment, while scheme, authority, path and query
    // carry over.
    val urlWithoutParams = URI(uri.scheme, uri.authority, uri.path, uri.query, null)
    val resp =
      requestManager.load(
        urlWithoutParams.toString(),
        method = HttpMethod.GET
      )
    fun getLogMessage() = buildString {
      append("fetched bin ")
      append(binary)
      append(" version ")
      append(version)
      append(" response ")
      append(resp.statusMessage)
    }

    // No status check is made, so whatever body the response holds is returned.
    return resp.body
  }

  companion object {
    private const val URL_GET_BINARIES = "https://extensions.vendor.example"
  }
}
