/*
 * Runs a subclass's blockingCall against the looper's active tunnel and reports a
 * BlockingTaskResponse to the observer on every path, so whoever waits on the observer is
 * released. When the task needs a tunnel (the default) and none is active or connected, the
 * default response is reported without calling. Exceptions are logged, not rethrown.
 */
package com.torbelix.android.mimic

import com.torbelix.android.utils.Logger
import wrapper.MimicTunnel

abstract class BlockingTask internal constructor(val observer: BlockingTaskObserver) : MimicTask() {

  companion object {
    const val WRAP_OP_FAILURE = -1
    const val SYSCALL_SUCCESS = 0
    /**
     * Tunnel-state values for BlockingTaskResponse.tunnelState; they share 0 and -1 with the
     * result codes above.
     */
    const val HAVE_TUNNEL = 0
    const val NO_TUNNEL = -1

    /**
     * Any value other than the two states maps to "NaN".
     */
    fun tunnelStateToString(state: Int): String {
      return when (state) {
        NO_TUNNEL -> "Null"
        HAVE_TUNNEL -> "Active"
        else -> "NaN"
      }
    }
  }

  override fun preRun(hasActiveTunnel: Boolean): Boolean {
    return true
  }

  override fun run(looperCallback: MimicManager.MimicLooper.MimicLooperCallback): Boolean {
    // Starts as NO_TUNNEL with response -1 and no data; early exits report it this way.
    var response = BlockingTaskResponse()
    val needActiveTunnel = blockingNeedsActiveTunnel()

    if (looperCallback.activeTunnel != null) {
      response.tunnelState = HAVE_TUNNEL
    }

    if (needActiveTunnel && looperCallback.activeTunnel == null) {
      // the task is answered without running when it needs a tunnel and none is active
      observer.update(null, response)
      return true
    }

    // The !! only runs after the null case above has already returned.
    if (needActiveTunnel && !looperCallback.activeTunnel!!.isConnectedOrConnecting()) {
      Logger.MIMIC.d { "Disconnected tunnel! task=${observer.taskName}" }
      observer.update(null, response)
      return true
    }

    // tunnel is good. go ahead
    try {
      // If this throws, the default response is reported, with tunnelState set above.
      response = blockingCall(looperCallback.activeTunnel?.tunnel)
    } catch (e: Exception) {
      Logger.MIMIC.d { "FAILED ${observer.taskName} [${e.message}]" }
    }
    observer.update(null, response)
    return true
  }

  @Throws(Exception::class)
  abstract fun blockingCall(tunnel: MimicTunnel?): BlockingTaskResponse

  open fun blockingNeedsActiveTunnel(): Boolean {
    return true
  }
}
