/*
 * Function object that supplies the fixed error message for password store initialization.
 */
package com.torbelix.android.feature.autofill

internal object PasswordStoreErrorMessage : () -> String? {
    override fun invoke(): String? {
        return "error initializing the password store manager!"
    }
}
