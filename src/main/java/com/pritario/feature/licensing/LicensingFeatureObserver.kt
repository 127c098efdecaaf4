/*
 * Observers that react to LiveData changes in licensing. The feature observer turns each non-null
 * list of ids into the app's matching features and hands them, with the current settings value, to
 * the feature. The work observer cancels the job and dismisses its dialog on every work-info
 * change, null included.
 */
package com.pritario.feature.licensing

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.work.WorkInfo
import com.google.gson.JsonObject
import com.pritario.appsdk.requireApp
import com.torbelix.android.activities.modal.ClearZoneCookiesWorkManager
import com.torbelix.android.activities.modal.ProgressDialogFragment
import kotlinx.coroutines.Job

class LicensingFeatureObserver(private val feature: LicensingFeature, private val featureSettings: LiveData<JsonObject>) : Observer<List<String?>?> {
    override fun onChanged(value: List<String?>?) {
        value?.let { payload ->
            val availableFeatures = feature.context.requireApp().features
            // Ids with no matching available feature are dropped, and payload order is kept.
            val enabledFeatures = payload.mapNotNull { id -> availableFeatures.find { it.featureId == id } }

            feature.updateFeatureSettings(featureSettings.value, enabledFeatures)
        }
    }
}

/**
 * Hands the job and its progress dialog back to [ClearZoneCookiesWorkManager] whenever the work info changes.
 */
class ClearZoneCookiesWorkObserver(private val job: Job, private val fragment: ProgressDialogFragment) : Observer<WorkInfo?> {
    override fun onChanged(value: WorkInfo?) {
        ClearZoneCookiesWorkManager.cancelAndDismissDialog(job, fragment)
    }
}
