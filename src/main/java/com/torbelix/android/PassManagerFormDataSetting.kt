/*
 * Reads the saved-passwords preference and passes it to XWalkSettings as the save-form-data flag,
 * again on every invocation.
 */
package com.torbelix.android

import com.torbelix.android.data.PrefLiterals
import com.torbelix.android.repo.utils.retrievePrefPropsRepository
import com.torbelix.xwalk.refactor.XWalkSettings

object PassManagerFormDataSetting {
    operator fun invoke() {
        saveFormData()
    }

    private fun saveFormData() {
        val repository = retrievePrefPropsRepository()
        // PM_SAVE_PASSWORDS_DEFAULT is passed as the fallback value; the !! throws if getBool
        // still returns null.
        val saveFormData = repository.getBool(PrefLiterals.PM_SAVE_PASSWORDS,
            PrefLiterals.PM_SAVE_PASSWORDS_DEFAULT)!!
        XWalkSettings.setSaveFormData(saveFormData)
    }
}
