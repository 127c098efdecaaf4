/*
 * Builds the action-specific fields of the silent cloud-connect requests. Each function returns a
 * map keyed by the server's field names, with values taken from the injected License or from the
 * CCActionParams. Values are nullable, so licence data that is absent travels as null.
 */
package com.lanretro.nlt.internal.cloudconnect

import com.google.gson.Gson
import com.lanretro.nlt.CCActionParams
import com.lanretro.nlt.toJson

/*
 * The action-specific fields of the silent cloud-connect requests (CloudConnectRestClient.buildRequest).
 */

// The SIM serial needs a privileged permission: sent empty.
internal fun buildSimSerialNumberFields(client: CloudConnectRestClient): Map<String, String?> =
    mapOf("ICCID" to "")

/**
 * The action is the fixed "upgrade", whatever the parameters say.
 */
internal fun buildUpgradeFields(client: CloudConnectRestClient): Map<String, String?> =
    client.license.get().let { license ->
        mapOf(
            "LicensePSN" to license.sku.psn,
            "XlokVendorId" to license.partner.vendorId,
            "Action" to "upgrade"
        )
    }

/**
 * Unlike the upgrade and refresh builders, this one passes the caller's action through unchanged
 * and reads no licence data.
 */
internal fun buildActivateProductFields(params: CCActionParams): Map<String, String?> =
    mapOf("CCKey" to params.cckey, "Action" to params.action)

/** The key, the receipts and (with receipts) the AppsFlyer id as XLS opaque data, as the web flow sends them. */
internal fun buildOnboardProductFields(
    client: CloudConnectRestClient,
    params: CCActionParams,
    metadata: Map<String, String>
): Map<String, String?> =
    client.license.get().let { license ->
        mutableMapOf<String, String?>(
            "CCKey" to params.cckey,
            "Action" to params.action,
            "PartnerId" to license.partner.id,
            "PartnerUnitId" to license.partner.unitId,
            "XlokVendorId" to license.partner.vendorId
        ).apply {
            // Receipts are sent only when there are some. The XlsOpaque field then follows only if
            // the metadata also holds "appsflyerId", as a JSON object string with that one key.
            if (params.receipts.isNotEmpty()) {
                put("Receipts", params.receipts.toJson())
                metadata["appsflyerId"]?.let { put("XlsOpaque", Gson().toJson(mapOf("appsflyerId" to it))) }
            }
        }
    }

/**
 * Sends the fixed action "RefreshServiceResponse" with the licence PSN.
 */
internal fun buildRefreshServiceResponseFields(client: CloudConnectRestClient): Map<String, String?> =
    client.license.get().let { license ->
        mapOf("LicensePSN" to license.sku.psn, "Action" to "RefreshServiceResponse")
    }

/**
 * Sends no Action field, only the licence PSN and product SKU.
 */
internal fun buildRefreshProductInstanceFields(client: CloudConnectRestClient): Map<String, String?> =
    client.license.get().let { license ->
        mapOf("LicensePSN" to license.sku.psn, "LicenseProductSKU" to license.sku.p)
    }
