package com.torbelix.android.utils

import com.pritario.appsdk.App
import com.pritario.appsdk.findWithId
import com.torbelix.android.features.SecureBrowserFeature

/**
 * Throws NullPointerException if no feature with id "securebrowser" is registered.
 */
val App.secureBrowserFeature: SecureBrowserFeature
    get() = features.findWithId<SecureBrowserFeature>("securebrowser")!!
