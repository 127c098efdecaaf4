package com.torbelix.android.foreground.cards

/** Thrown when a promo card, split, notification or deck can't be built from its config. */
class CardConfigException(message: String) : Exception(message)
