/*
 * Builds the license property set sent back to the web page and sends it through sendResponse with
 * success true. It starts from the registered handlers' mine data for the current action, then
 * adds SKU, device, product and partner fields, request identifiers and schema constants. The
 * appsflyerId entry is never copied as a top-level key. It travels only inside XlsOpaque, and only
 * when receipts exist. A JSONException stops further fields, but the partial object is still
 * logged and sent.
 */
package com.lanretro.nlt.internal.cloudconnect

import com.google.gson.Gson
import com.lanretro.javascriptbridge.JavaScriptBridge
import com.lanretro.nlt.toJson
import com.lanretro.symlog.SymLog
import org.json.JSONException
import org.json.JSONObject
import java.util.UUID

/**
 * Request and send license properties.
 */
internal suspend fun CloudConnectActivity.JSLicenseAction.getLicenseProperties(callback: JavaScriptBridge.ApiCallback) {
    activity.apply {
        val countryCode = regionLocator.get().getCountry()
        JSONObject().let { properties ->
            // Add the mine data of the registered handlers, except the AppsFlyer id.
            val mineData = handlers.getMineData(ccActionParams.action)
            mineData.apply {
                // filterNot returns a new list, so mineData keeps appsflyerId for the XlsOpaque
                // step below.
                filterNot {
                    it.key == "appsflyerId"
                }.forEach {
                    properties.put(it.key, it.value)
                }
            }

            try {
                license.get().let { license ->
                    val sku = license.sku
                    val device = license.device
                    val product = license.product
                    val partner = license.partner
                    properties.put("LayoutMediaSKU", sku.m)
                    properties.put("LayoutXlokSKU", sku.xInProperty)
                    properties.put("LayoutProductLanguage", product.language)
                    properties.put("Fingerprint", device.androidIdHash)
                    properties.put("ProductMajorVersionId", product.idInProperty)
                    properties.put("EndPointId", device.endpointId)
                    properties.put("Action", ccActionParams.action)
                    properties.put("Country", countryCode)
                    properties.put("PartnerId", partner.id)
                    properties.put("PartnerUnitId", partner.unitId)
                    properties.put("CCKey", ccKey)
                    properties.put("XlokVendorId", partner.vendorId)
                    properties.put("RequesterIds", requesterId)
                    properties.put("SchemaCategory", "SBU_MOBILE")
                    properties.put("SchemaVersion", "2.0.0.0")
                    // A new random UUID is generated on each call, so ClientData differs from
                    // request to request.
                    properties.put("ClientData", UUID.randomUUID().toString())
                    // With no receipts, both Receipts and XlsOpaque are left out, even when
                    // mineData holds an appsflyerId.
                    if ( !ccActionParams.receipts.isEmpty()) {
                        properties.put("Receipts", ccActionParams.receipts.toJson())
                        // Add optional XLS opaque parameter for AppsFlyer Id.
                        mineData.get("appsflyerId")?.let {
                            // The id is sent as a JSON string such as {"appsflyerId":"abc"} inside
                            // the property, not as a nested object.
                            properties.put("XlsOpaque",
                                Gson().toJson(mapOf("appsflyerId" to it)))
                        }
                    }
                    // LicensePSN is sent only for a seat that is not cancelled, while
                    // LicenseProductSKU is sent either way.
                    if (!license.seat.cancelled) {
                        properties.put("LicensePSN", sku.psn)
                    }
                    properties.put("LicenseProductSKU", sku.p)
                }
            } catch (e: JSONException) {
                SymLog.e("nlt", "JSLicenseAction::getLicenseProperties encounters. license properties = " + properties, e)
            }

            SymLog.d("nlt", "JSLicenseAction::getLicenseProperties sends license properties: $properties")
            sendResponse(true, properties, callback)
        }
    }
}
