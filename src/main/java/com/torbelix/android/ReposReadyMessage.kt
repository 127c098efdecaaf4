/*
 * Supplies the fixed text "REPOs ready!" each time it is invoked.
 */
package com.torbelix.android

private object ReposReadyMessage {
    operator fun invoke() = "REPOs ready!"
}
