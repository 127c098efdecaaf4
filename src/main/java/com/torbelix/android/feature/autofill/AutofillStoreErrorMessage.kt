/*
 * Function object that supplies the fixed error message for autofill store initialization.
 */
package com.torbelix.android.feature.autofill

internal object AutofillStoreErrorMessage : () -> String? {
    override fun invoke(): String? {
        return "error initializing the autofill store manager!"
    }
}
