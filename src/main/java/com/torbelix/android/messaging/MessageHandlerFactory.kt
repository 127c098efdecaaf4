package com.torbelix.android.messaging

/**
 * Makes the handler for a received message from its type; null when no handler takes that type.
 */
fun interface MessageHandlerFactory {
    fun create(message: RawMessage): MessageHandler?
}
