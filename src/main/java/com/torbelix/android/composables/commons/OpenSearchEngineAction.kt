/*
 * Wraps a no-argument callback as a Function0 that simply delegates to it.
 */
package com.torbelix.android.composables.commons

import kotlin.Unit

@JvmInline
private value class OpenSearchEngineAction(val openSE: Function0<Unit>): Function0<Unit> {
    override fun invoke() = openSE()
}
