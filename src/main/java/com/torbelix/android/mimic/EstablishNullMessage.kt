/*
 * Supplies the fixed log text for when establishing the tunnel returned null.
 */
package com.torbelix.android.mimic

internal object EstablishNullMessage : () -> String? {
    override fun invoke() = "establish returned null"
}
