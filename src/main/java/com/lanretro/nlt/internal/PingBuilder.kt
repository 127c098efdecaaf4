/*
 * Collects key/value fields for an analytics ping and sends them through Ping. Callers chain the
 * setters, which write into the shared data map, then call sendPing. On the main thread, sendPing
 * adds common product, license, device and package fields, renames known keys to short aliases and
 * passes a copy to Ping. The map is never cleared, so values from earlier calls stay in later
 * pings from the same builder.
 */
package com.lanretro.nlt.internal

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import android.os.Build
import androidx.annotation.MainThread
import androidx.annotation.VisibleForTesting
import com.lanretro.nlt.internal.productinstance.LicenseModel
import com.lanretro.ping.Ping
import com.lanretro.propertymanager.PropertyManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal open class PingBuilder(private val context: Context) {
    companion object {
        // Short keys sent in place of the full field names
        private val keyAliases = mapOf(
            Pair("action", "A"),
            Pair("result", "B"),
            Pair("errorDetail", "C"),
            Pair("psn", "D"),
            Pair("partnerId", "E"),
            Pair("partnerUnitId", "F"),
            Pair("packageName", "G"),
            Pair("actionDetail", "H")
        )
    }

    @VisibleForTesting
    internal var data: HashMap<String, String> = HashMap()
    /**
     * Pings are on when nlt.ping is unset; a set value turns them on only if it reads "true" in
     * any letter case.
     */
    private val pingEnabled = PropertyManager().getProperty("nlt.ping")?.toBoolean() ?: true

    @VisibleForTesting @MainThread
    internal fun buildCommonData() {
        val licenseModel = LicenseModel(context)
        val sku = licenseModel.sku
        val partner = licenseModel.partner

        data["module"] = "24205"
        data["product"] = licenseModel.product.displayName
        data["SKU"] = sku.p

        // An unknown package name gives an empty version instead of an exception.
        val v = try {
            context.applicationContext.packageManager
                .getPackageInfo(context.packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }

        data["version"] = v
        data["language"] = Resources.getSystem().configuration.locale.language
        data["platform"] = "Android"
        data["OS"] = Build.VERSION.RELEASE
        data["packageName"] = context.applicationContext.packageName
        data["psn"] = sku.psn
        data["partnerId"] = partner.id
        data["partnerUnitId"] = partner.unitId
    }

    fun setAction(action: String): PingBuilder = this.apply { data["action"] = action }

    fun setActionResult(result: String): PingBuilder = this.apply { data["result"] = result  }

    fun setErrorDetail(errorDetail: String): PingBuilder = this.apply {
        // Empty input is ignored, leaving any earlier value in place or the key absent.
        if (errorDetail.isNotEmpty()) {
            data["errorDetail"] = errorDetail
        }
    }

    fun setActionDetail(actionDetail: String): PingBuilder = this.apply {
        if (actionDetail.isNotEmpty()) {
            data["actionDetail"] = actionDetail
        }
    }

    open fun sendPing() {
        if (!pingEnabled) return
        // buildCommonData must run on the main thread, so the whole build runs on the main
        // dispatcher; common fields such as psn overwrite same-named keys set by callers.
        GlobalScope.launch(Dispatchers.Main) {
            buildCommonData()
            // Keys listed in keyAliases are renamed and all others kept: action becomes A and psn
            // becomes D, while module stays module.
            val aliasedData = data.mapKeys {
                keyAliases[it.key] ?: it.key
            }
            Ping.getInstance(context).sendPing(HashMap(aliasedData))
        }
    }
}
