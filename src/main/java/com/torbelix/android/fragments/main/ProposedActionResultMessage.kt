/*
 * Builds result text on invoke; action 3 with handled false gives "Action 3 not handled!".
 */
package com.torbelix.android.fragments.main

internal class ProposedActionResultMessage(
    private val action: Byte,
    private val handled: Boolean
) : () -> String? {
    override fun invoke(): String = "Action $action ${if (handled) "" else "not "}handled!"
}
