package com.torbelix.android.foreground.cards

/**
 * A speed dial placed among the home screen's cards (HomeViewModel.paginateSpeedDials): the card's
 * layout id and its rank, by which HomeFragment.CARD_COMPARATOR orders the cards (lower first).
 */
class SpeedDialCard(id: Long, val layoutId: Int, private val cardRank: Int) : StaticCardData(id) {

    override fun getRank(): Long = cardRank.toLong()
}
