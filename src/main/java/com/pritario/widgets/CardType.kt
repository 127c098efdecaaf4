package com.pritario.widgets

/**
 * Layout variants of [CardSpec2]; the card2Type XML attribute selects one, 1-based, in this order.
 */
enum class CardType {
    SUBTITLE_ICON,
    SUBTITLE_TEXT,
    ACTION,
    DISABLED
}
