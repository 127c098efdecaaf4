package com.torbelix.android.foreground.cards

import android.content.Context
import com.torbelix.android.utils.DeepLinkProviderBase

/** Opens the deep link the card's config names for the button. */
class DeeplinkAction(deeplink: String) : KeyedCardAction<PromoCard>(deeplink) {
    override fun perform(context: Context, card: PromoCard) {
        DeepLinkProviderBase.createPendingIntent(context, 73030, key).send()
    }
}
