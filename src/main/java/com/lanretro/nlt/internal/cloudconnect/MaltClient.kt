/*
 * Wraps a LicenseManager so that each license operation can be awaited from a coroutine. Each
 * public suspend method hands one blocking manager call to callMalt, which runs it on the IO
 * dispatcher and turns the returned Response into a MaltResult. A returnCode of zero counts as
 * success. The response data map is flattened into a semicolon-separated key=value string whether
 * the call succeeded or failed. clear is the one member that calls the manager directly on the
 * calling thread.
 */
package com.lanretro.nlt.internal.cloudconnect

import android.content.Context
import androidx.annotation.MainThread
import com.lanretro.drm.malt.license.LicenseManager
import com.lanretro.drm.malt.protocol.Response
import com.lanretro.nlt.ProductInstance
import com.lanretro.nlt.internal.productinstance.LicenseModel
import com.lanretro.symlog.SymLog
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** A wrapper of the malt LicenseManager, to make it coroutine friendly. */
internal open class MaltClient
@Inject
constructor(private val context: Context, private val licenseManager: LicenseManager) {
    // Syncs when the PSN matches the local license, otherwise activates by the PSN.
    @MainThread
    open suspend fun syncPsn(encodedPI: String): MaltResult {
        // The PSN is decoded and the LicenseModel is built on the calling thread. The comparison
        // with the local sku's PSN happens later, inside the block on the IO dispatcher.
        val pi = ProductInstance(encodedPI)
        val psn = pi.psn
        val model = LicenseModel(context)

        return callMalt(
            action = "activateByPsn",
            maltBlock = {
                if (model.sku.psn == psn) licenseManager.sync()
                else licenseManager.activateByPSN(psn)
            }
        )
    }

    /**
     * Activate the license by the connect token.
     */
    @MainThread
    open suspend fun activateByConnectToken(connectToken: String): MaltResult =
        callMalt(
            action = "activateByConnectToken",
            maltBlock = { licenseManager.activateByConnectToken(connectToken) }
        )

    @MainThread
    open suspend fun syncLicense(): MaltResult =
        callMalt(action = "sync", maltBlock = { licenseManager.sync() })

    @MainThread
    open suspend fun checkRenewalStatus(): MaltResult =
        callMalt(
            action = "renewalStatus",
            maltBlock = { licenseManager.renewalStatus() },
        )

    /**
     * Reset the local license storage.
     *
     */
    open fun clear() {
        licenseManager.resetLocalLicense()
    }

    // The action name only labels the log lines. The block runs on Dispatchers.IO, and the caller
    // resumes on its own dispatcher with the mapped result.
    private suspend fun callMalt(action: String, maltBlock: () -> Response): MaltResult {
        val response = withContext(Dispatchers.IO) { maltBlock.invoke() }
        val maltResult =
            if (response.returnCode == 0) {
                SymLog.d("nlt", "Succeeded to perform malt action: $action")
                // For example, data holding code=1 and msg=ok becomes "code=1;msg=ok", with pairs
                // in HashMap iteration order.
                MaltResult(true, toQueryString(response.data))
            } else {
                SymLog.e("nlt", "Failed to perform malt action: $action")
                MaltResult(false, toQueryString(response.data))
            }
        return maltResult
    }

    // output defaults to an empty string, which is also what toQueryString returns for an empty
    // map.
    data class MaltResult(val success: Boolean, val output: String = "")

    companion object {
        private fun toQueryString(data: HashMap<String, String>): String {
            var queryString = ""
            for ((key, value) in data) {
                // The separator is added only before the second and later pairs, so the result has
                // no leading or trailing ';'.
                if (queryString.isNotEmpty()) queryString += ";"
                queryString += "$key=$value".format(Locale.US)
            }
            return queryString
        }
    }
}
