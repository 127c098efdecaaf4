package com.torbelix.android.foreground.cards

import android.content.Context

/** The "expire" action: the card is done and no longer shown. */
class ExpireAction : KeyedCardAction<PromoCard>("expire") {
    override fun perform(context: Context, card: PromoCard) {
        card.expire()
    }
}
