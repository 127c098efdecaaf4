/*
 * Fetches a plain-text version file from a fixed URL with a GET through RemoteRequestManager. The
 * body is reduced to its leading run of digits.
 */
package com.torbelix.android.updater

import android.net.Uri
import com.torbelix.android.request.HttpMethod
import com.torbelix.android.request.RemoteRequestManager
import java.net.URI
import java.nio.charset.StandardCharsets
import javax.inject.Inject

class AssetVersionRestClient
@Inject
constructor(private val requestManager: RemoteRequestManager) {

  internal fun getLatestVersion(): String {
    val url = Uri.parse(URL_GET_LATEST_VERSION).buildUpon()
    val uri = URI(url.toString())
    // Passing null as the fragment rebuilds the URL without any fragment part.
    val urlWithoutParams = URI(uri.scheme, uri.authority, uri.path, uri.query, null)
    fun getRequestLogMessage() = "fetch latest version"
    val resp =
      requestManager.load(
        urlWithoutParams.toString(),
        method = HttpMethod.GET
      )
    fun getLogMessage() = buildString {
      append("fetch latest version")
      append(" response ")
      append(resp.statusMessage)
    }
    // Splitting on non-digit runs keeps only the leading digits. For example, "42\n" gives ["42",
    // ""], so the result is "42", and "1.2.3" gives "1". A body that starts with a non-digit, such
    // as "v7", gives "" at index 0, and an empty body also yields "".
    return String(resp.body, StandardCharsets.UTF_8).split(Regex("[^0-9]+"))[0].trim()
  }

  companion object {
    private const val URL_GET_LATEST_VERSION = "https://assets.vendor.example/version.txt"
  }
}
