/*
 * Supplies the fixed log text for starting the tour from the service.
 */
package com.torbelix.android.mimic

internal object StartingProTourMessage : () -> String? {
    override fun invoke() = "starting PRO tour from service!"
}
