/*
 * Feeds PromoCardDeck JSON text and checks what populate() does with it. A deck whose cards are
 * all expired, carry a split with no content, or have no key throws CardConfigException and is
 * left empty, though its active tiers can be read before populate(). Text that is not a JSON deck
 * throws too.
 */
package com.torbelix.android.foreground.cards

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The promo deck from the remote config: which cards it keeps and when it refuses the config. */
@RunWith(RobolectricTestRunner::class)
class PromoCardDeckTest {

    /**
     * One complete split, reused by the expired card and the keyless card so that each is dropped
     * only for its expiry or its missing key.
     */
    private val split = """{"split_keys":["default"],"title":"Go pro","button_primary":"Buy"}"""

    @Test
    fun expiredAndMalformedCardsAreDroppedAndAnEmptyDeckIsRefused() {
        val deck = PromoCardDeck(
            """{"deck":[{"key":"old","expires":1000,"splits":[$split]},
                        {"key":"blank","splits":[{"split_keys":["default"]}]},
                        {"splits":[$split]}],
                "active_tiers":["pro_yearly"]}"""
        )
        assertEquals("pro_yearly", deck.tiers!!.getString(0))
        assertThrows(CardConfigException::class.java) { deck.populate() }
        assertTrue(deck.isEmpty())
    }

    @Test
    fun aSourceThatIsNoArrayIsRefused() {
        assertThrows(CardConfigException::class.java) { PromoCardDeck("not a deck").populate() }
    }
}
