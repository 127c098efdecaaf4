/*
 * Builds, on invoke, a message naming the card being acted on.
 */
package com.torbelix.android.foreground.cards

internal class PerformActionMessage(private val card: StaticCardData) : () -> String? {
    override fun invoke(): String? {
        return "performing action on $card"
    }
}
