/*
 * Supplies the fixed text "appstart" each time it is invoked.
 */
package com.torbelix.android

internal object AppStartMessage {
    operator fun invoke() = "appstart"
}
