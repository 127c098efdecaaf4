/*
 * Builds, on invocation, a log message naming a SKU whose details were not found.
 */
package com.torbelix.android.legacy.api

internal class SkuNotFoundLog(private val sku: String) : () -> String {

    override fun invoke() = "SkuDetails not found for: $sku"
}
