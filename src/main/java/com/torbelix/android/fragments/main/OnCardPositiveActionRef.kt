package com.torbelix.android.fragments.main

/**
 * Returns the fragment's Boolean result from onCardPositiveAction unchanged.
 */
internal class OnCardPositiveActionRef(arg: HomeFragment) : (com.torbelix.android.foreground.cards.StaticCardData) -> Boolean {
    private val receiver: HomeFragment = arg
    override fun invoke(staticCardData: com.torbelix.android.foreground.cards.StaticCardData): Boolean {
        return receiver.onCardPositiveAction(staticCardData)
    }
}
