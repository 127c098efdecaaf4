/*
 * Hands callers the password and autofill store singletons from the xwalk layer. Both getters work
 * the same way: they return getInstance() while available is true and null otherwise. Any
 * Exception thrown is logged at debug level and turned into null, so callers must handle null.
 */
package com.torbelix.android.feature.autofill

import com.torbelix.android.feature.BrowserFeature
import com.torbelix.android.utils.Logger
import com.torbelix.xwalk.refactor.XWalkAutofillStoreManager
import com.torbelix.xwalk.refactor.XWalkPasswordStoreManager

object PasswordManager : BrowserFeature {

    override val available: Boolean = true

    override val paidFeature: Boolean = false

    fun getPasswordStore(): XWalkPasswordStoreManager? {
        return try {
            if (available) {
                XWalkPasswordStoreManager.getInstance()
            } else {
                null
            }
        } catch (ex: Exception) {
            // The message object returns a fixed non-null string, so the !! holds.
            logd { PasswordStoreErrorMessage.invoke()!! }
            null
        }
    }

    fun getAutofillStore(): XWalkAutofillStoreManager? {
        return try {
            if (available) {
                XWalkAutofillStoreManager.getInstance()
            } else {
                null
            }
        } catch (ex: Exception) {
            logd { AutofillStoreErrorMessage.invoke()!! }
            null
        }
    }
}

private fun logd(message: () -> String) = Logger.d(message)
