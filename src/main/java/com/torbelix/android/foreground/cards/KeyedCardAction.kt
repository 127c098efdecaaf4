package com.torbelix.android.foreground.cards

import android.content.Context

/**
 * What a card's button does, named by the key the card's config gives for it ("expire" or a deep
 * link). Two actions are equal when they are of one kind and have one key.
 */
abstract class KeyedCardAction<T : StaticCardData>(val key: String) {

    abstract fun perform(context: Context, card: T)

    override fun equals(other: Any?): Boolean {
        return other != null && other.javaClass == javaClass && (other as KeyedCardAction<*>).key == key
    }

    override fun hashCode(): Int = 31 * javaClass.hashCode() + key.hashCode()

    override fun toString(): String = key
}
