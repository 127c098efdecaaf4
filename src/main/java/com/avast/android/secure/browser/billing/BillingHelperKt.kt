/*
 * Kotlin extensions that expose the app SDK's LiveData states as Flows and find the licensing
 * feature by its "licensing" id; the property and setupAsFlow throw NullPointerException when the
 * feature, its expected type or its setup is absent.
 */
@file:JvmName("BillingHelperKt")

package com.avast.android.secure.browser.billing

import androidx.lifecycle.asFlow
import com.pritario.appsdk.App
import com.pritario.appsdk.Feature
import com.pritario.appsdk.FeatureStatus
import com.pritario.feature.licensing.LicensingFeature
import com.lanretro.nlt.License
import com.lanretro.nlt.NortonLicensing
import kotlinx.coroutines.flow.Flow

fun Feature.entitlementAsFlow(): Flow<FeatureStatus.Entitlement> {
    return entitlement.asFlow()
}

val App.licensingFeature: LicensingFeature
    get() = (features.firstOrNull { it.featureId == "licensing" } as? LicensingFeature)!!

fun NortonLicensing.licenseAsFlow(): Flow<License> {
    return licenseLiveData.asFlow()
}

fun Feature.setupAsFlow(): Flow<FeatureStatus.Setup> {
    return setup!!.asFlow()
}
