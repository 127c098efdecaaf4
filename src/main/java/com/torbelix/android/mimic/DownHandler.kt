package com.torbelix.android.mimic

import android.content.Context
import android.os.Handler
import com.torbelix.android.utils.Logger

/**
 * Posts a delayed location down to [MimicVpnService] once started.
 * A pending location down can be cancelled with [stop].
 *
 * @see stop
 */
class DownHandler (context: Context) : Handler(), Runnable {
  private val context: Context

  private var pending = false

  init {
    this.context = context
  }

  override fun run() {
    pending = false
    Logger.DWVPN.i { "location down" }
    MimicVpnService.locationDown(context)
  }

  /**
   * start a pending location down
   *
   * @see stop
   */
   fun start() {
    // A second start while one is pending keeps the original deadline instead of restarting the
    // delay.
    if (pending) return
    pending = true
    Logger.DWVPN.d { "starting down handler" }
    postDelayed(this, DOWN_DELAY)
  }

  /**
   * cancel a pending location down. no effect if there is no pending request
   *
   * @see start
   */
   fun stop() {
    if (!pending) return
    pending = false
    Logger.DWVPN.d { "stopping down handler" }
    // This clears every callback and message on this handler, not just this runnable.
    removeCallbacksAndMessages(null)
  }

  companion object {
    /**
     * 10000 * 4 = 40000 ms, so the location goes down 40 seconds after start.
     */
    private const val DOWN_DELAY = 10000.toLong() * 4
  }
}
