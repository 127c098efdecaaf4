/*
 * Routes one LiveData observer callback to one of three kinds of target, chosen by mode. A target
 * whose type does not fit the mode fails with a ClassCastException.
 */
package com.pritario.appsdk

import androidx.lifecycle.Observer

import com.google.gson.JsonObject
import com.pritario.feature.licensing.LicensingFeature
import com.evtevo.authenticator.account.AccountManager
import com.lanretro.nlt.License

class CallbackObserver(val target: Any, val mode: Int) : Observer<@JvmSuppressWildcards Any?> {

    override fun onChanged(value: Any?) {
        when (mode) {
            // Mode 0 ignores value. Any mode other than 0 or 1 needs a non-null License, because
            // the cast to License fails on null.
            0 -> {
                (target as CurrentValueLiveData).refreshCurrentValueIfDirty()
            }

            1 -> (target as LicensingFeature).updateFeatureSettings(
                value as JsonObject?, requireApp((target as LicensingFeature).context).features
            )

            else -> AccountManager.onLicenseChanged(target as AccountManager, value as License)
        }
    }
}
