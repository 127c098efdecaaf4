package com.torbelix.android.messaging

import com.torbelix.android.utils.Logger

/** Type-safe message types with the fields each message carries */
enum class MessageType(val type: String, private vararg val fields: String) {
  ACCOUNT_LOGOUT("account.logout", "signature"),
  VPNCENTER_RELOAD("vpncenter.reload", "reason"),
  NODE_STATE("node.state", "node_id"),
  NODE_CHANGE("node.change", "node"),
  MSG_POINTER("message.pointer", "url"),
  PROFILE_UPDATE("profile.update", "message"),
  CONFIG_RELOAD("rc.update", "apply"),
  REWARD_ARRIVED("reward.applied", "reward"),
  UNKNOWN("notapplicable");

  companion object {
    /** Returns the message type for the given type param or unknown */
    fun forType(type: String): MessageType {
      // Exact, case-sensitive match on the type string; anything unrecognised falls through to
      // UNKNOWN.
      for (vType in values()) {
        if (vType.type == type) return vType
      }
      return UNKNOWN
    }
  }

  /**
   * Runs once per constant when the enum is first loaded, so this logs one line per type.
   */
  init {
    Logger.MESSAGING.i { "$name($type) has ${fields.size} fields" }
  }
}
