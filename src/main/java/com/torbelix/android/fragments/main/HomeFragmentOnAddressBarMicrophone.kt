/*
 * Returns a fixed message saying no activity could handle the intent.
 */
package com.torbelix.android.fragments.main

internal object HomeFragmentOnAddressBarMicrophone : () -> String? {
    override fun invoke(): String = "No Activity found to handle Intent"
}
