/*
 * Supplies the fixed log text for when no fastest location is available.
 */
package com.torbelix.android.mimic

internal object FastestMimicNullMessage : () -> String? {
    override fun invoke() = "fastest mimic is null"
}
