/*
 * Holds a task result code, tunnel state and optional data; volatile fields let a waiting thread
 * see writes from the task thread.
 */
package com.torbelix.android.mimic

class BlockingTaskResponse {
  @JvmField @Volatile var data: Any? = null
  @JvmField @Volatile var tunnelState = BlockingTask.NO_TUNNEL
  @JvmField @Volatile var response = -1

  constructor()

  internal constructor(response: Int) {
    tunnelState = BlockingTask.HAVE_TUNNEL
    this.response = response
  }

  override fun toString(): String {
    val d = if (data is String) {
      data as String?
    } else {
      ""
    }
    // No separator follows the code: response 0 with data "x" gives "0has data: x".
    return "$response" + (if (data == null) "has no" else "has") + " data: $d"
  }
}
