/*
 * Answers the web page's device-info request. It first refreshes the activity's countryCode from
 * the region locator, then fills a JSON object with OS language and locale, OS version,
 * manufacturer and model, carrier, country and ICCID. Finally it completes the callback with code
 * 0.
 */
package com.lanretro.nlt.internal.cloudconnect

import android.os.Build
import android.text.TextUtils
import com.lanretro.javascriptbridge.JavaScriptBridge
import com.lanretro.symlog.SymLog
import org.json.JSONException
import org.json.JSONObject
import java.util.Locale

internal suspend fun CloudConnectActivity.JSDeviceInfoAction.getDeviceInfo(callback: JavaScriptBridge.ApiCallback) {
    this@getDeviceInfo.activity.apply {
        regionLocator.get().let {
            // Stored on the activity rather than locally, so countryCode serves as the OSLocale
            // fallback below and is also sent as CountryName.
            countryCode = it.getCountry()

            JSONObject().let { properties ->
                try {
                    val locale = Locale.getDefault()
                    properties.put("OSLanguage", locale.language)
                    // Uses the country of the first configured locale. When that is empty, as for
                    // a language-only locale such as "en", the region locator's country is sent
                    // instead.
                    properties.put("OSLocale",
                        resources.configuration.locales.get(0).country.let { country ->
                            if(TextUtils.isEmpty(country)) countryCode else country
                        })

                    properties.put("OSVersion", Build.VERSION.RELEASE)

                    val manufacturer = Build.MANUFACTURER
                    val model = Build.MODEL
                    properties.put("MachineName", manufacturer + "_" + model)
                    properties.put("Manufacturer", manufacturer)
                    properties.put("Model", model)

                    properties.put("CarrierName", carrierName)
                    properties.put("CountryName", countryCode)
                    properties.put("ICCID", iccid)

                    SymLog.d("nlt", "Callback Response: $properties")
                } catch (e: JSONException) {
                    SymLog.e("nlt", "JSDeviceInfoAction::getDeviceInfo encounter Json exception while adding properties", e)
                }
                // This call sits outside the try, so a JSONException still completes with code 0,
                // carrying whatever properties were added before the failure.
                callback.onComplete(0, properties)
            }
        }
    }
}
