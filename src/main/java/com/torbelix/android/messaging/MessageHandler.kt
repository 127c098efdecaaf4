package com.torbelix.android.messaging

import org.json.JSONObject

/**
 * Base class for handling an incoming message. Subclasses process the message [data] in
 * [handleMessage].
 */
abstract class MessageHandler(val data: JSONObject) {
  /**
   * Each subclass reads its own fields from data; the base class does no checking of the payload.
   */
  abstract fun handleMessage()
}
