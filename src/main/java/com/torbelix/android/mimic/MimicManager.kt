/*
 * Runs mimic tunnels on a dedicated HandlerThread. Public calls such as connect, disconnect and
 * setDnsConfig only wrap their work in MimicTask objects and post them to the looper. The looper's
 * callback then runs them one at a time against the single active MimicTunnelWrapper it holds, and
 * a task whose run returns false is reposted after 100 ms until it reports done. Disconnections
 * reach registered MimicConnectionCallback objects on the main thread, while status and traffic
 * reports from the tunnel are posted back onto the looper thread. The companion keeps one browser
 * manager, one video downloader manager and a SparseArray of vault managers, replacing any whose
 * looper is no longer valid.
 */
package com.torbelix.android.mimic

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.util.SparseArray
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.torbelix.android.dns.Dns
import com.torbelix.android.logic.system.NetworkInfoVM
import com.torbelix.android.mimic.IMimicManager.MimicConnectionCallback
import com.torbelix.android.repo.AppVM
import com.torbelix.android.repo.main.models.Zone
import com.torbelix.android.repo.utils.retrieveVpnCenterRepository
import com.torbelix.android.vpn.MimicSetup
import com.torbelix.android.vpn.vpncenter.retrieveFastestManager
import java.lang.ref.WeakReference
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.math.min
import wrapper.DNSConfig
import wrapper.DialerConfig
import wrapper.MimicFeedback
import wrapper.MimicTunnel

abstract class MimicManager : IMimicManager {

  /**
   * Relies on HandlerThread.getLooper giving null once the thread is not alive, so a quit manager
   * counts as invalid and the companion factories build a new one.
   */
  override fun isValid() = looper.looper != null

  /**
   * These objects must be consistent during their usage and therefore we cannot accept destroying
   * them when there is still code "obtaining" them and returning to the caller, while another thread
   * is still using them.
   *
   * We must have an implicit `isValid` on them, which should be checked upon obtaining such objects
   * and replace them with a newly-obtained object.
   */
  open class MimicLooper : HandlerThread {

    constructor(name: String?) : super(name)

    constructor(name: String?, priority: Int) : super(name, priority)

    @JvmField val callback = MimicLooperCallback()
    val callbacks = ArrayList<MimicConnectionCallback>()

    /**
     * Reads under the callback's lock and returns 3 both when there is no tunnel and when the
     * active tunnel targets another location, so callers cannot tell those two cases apart.
     */
    fun getCurrentState(locationId: Long): Byte {
      synchronized(callback) {
        val activeTunnel = callback.activeTunnel
        if (activeTunnel == null || !activeTunnel.isTargeting(locationId)) {
          return 3
        }
        else {
          return activeTunnel.state
        }
      }
    }

    // Callbacks.
    fun registerCallback(callback: MimicConnectionCallback) {
      // Duplicates are detected with equals, so each callback instance is added once and notified
      // once per disconnect.
      if (!callbacks.contains(callback)) {
        d { "registering $callback" }
        callbacks.add(callback)
      } else {
        d { "NOT registering $callback" }
      }
    }

    fun unregisterCallback(callback: MimicConnectionCallback) {
      val result = callbacks.remove(callback)
      d { "${if (result) "" else "not "}removed callback $callback" }
    }

    /**
     * Function that is executed once the manager registers the tunnel as connected.
     */
    open fun onStateConnected() {}

    /**
     * Function that is executed once the manager registers the tunnel as disconnected.
     */
    open fun onStateDisconnected() {}

    /**
     * A new Handler is built on every call, bound to this thread's Looper and to the shared
     * callback, so every posted task goes through MimicLooperCallback.handleMessage. If the thread
     * is not alive, the task is dropped after a Crashlytics log line.
     */
    @JvmOverloads fun postMessage(task: MimicTask, delay: Long = 0) {
      val handler = looper?.let { Handler(it, callback) } ?: run {
        FirebaseCrashlytics.getInstance().log("could not create handler, this thread is not alive!")
        return
      }
      val message = Message()
      message.obj = task
      handler.sendMessageDelayed(message, delay)
    }

    /**
     * Blocks the caller for up to timeout seconds; the task is expected to fill response and count
     * down latch. If the latch reaches zero in time, the response is returned as the task left it.
     * On timeout or interruption its data is overwritten with a timeout message, and when the
     * thread is dead it names that instead, without waiting.
     */
    fun postMessage(task: MimicTask, response: BlockingTaskResponse, latch: CountDownLatch, timeout: Int): BlockingTaskResponse {
      val handler = looper?.let { Handler(it, callback) } ?: run {
        response.data = "Thread for running $task is not alive!"
        return response
      }
      val message = Message()
      message.obj = task
      handler.sendMessage(message)
      try {
        if (latch.await(timeout.toLong(), TimeUnit.SECONDS)) {
          return response
        }
      } catch (ex: InterruptedException) {
        d { ex }
      }
      response.data = "Timeout in $task"
      return response
    }

    inner class MimicLooperCallback : Handler.Callback {

      /**
       * Written only by the connect and disconnect tasks on the looper thread; getCurrentState
       * reads it under a lock, and isAlive reads it from the caller's thread.
       */
      @JvmField var activeTunnel: MimicTunnelWrapper? = null

      /**
       * Returning true marks the message as handled; the final false lets Handler's own
       * handleMessage run as well. preRun receives whether the active tunnel is connected and can
       * veto the task. A task whose run returns false is posted again with a 100 ms delay and
       * retried until it returns true, while any exception ends that task without a repost.
       */
      override fun handleMessage(msg: Message): Boolean {
        try {
          val task = msg.obj
          if (task !is MimicTask) {
            d { "invalid message arrived: $msg" }
            return true
          }
          val isConnected = activeTunnel?.let { MimicState.Helper.isConnected(it.state) } ?: false
          if (!task.preRun(isConnected)) {
            d { "halt ${task.javaClass.simpleName}: $activeTunnel" }
            return true
          }
          d { "[${task.id}] running  $task on $activeTunnel" }
          val isDone = task.run(this)
          if (!isDone) {
            postMessage(task, 100)
          }
          d { "[${task.id}] ${if (isDone) "finished" else "reposted"} $task on $activeTunnel" }
        } catch (ex: Exception) {
          d { ex }
          return true
        }
        return false
      }
    }

  }

  ///////////////////////////////////////////////////////////////////////////////////////////// Tasks

  open inner class TunnelDisconnect(val targeted: Boolean, val locationId: Long) : MimicTask() {

    /**
     * Always reports done, whatever doDisconnect returns.
     */
    @Synchronized override fun run(looperCallback: MimicLooper.MimicLooperCallback): Boolean {
      doDisconnect(looperCallback)
      return true
    }

    /**
     * Returns true when there is nothing to close or when a targeted disconnect names another
     * location: with targeted=true and locationId=7 while the tunnel targets 9, the tunnel stays
     * open. It returns false only when close fails, and then activeTunnel is kept. The id and
     * location are captured before activeTunnel is cleared so that the main-thread notification
     * can still report them.
     */
    fun doDisconnect(looperCallback: MimicLooper.MimicLooperCallback): Boolean {
      val activeTunnel = looperCallback.activeTunnel ?: return true
      val activeLocationId = activeTunnel.mimicSetup.locationId
      if (targeted && !looperCallback.activeTunnel!!.isTargeting(locationId)) {
        d { "active tunnel is targeting $activeLocationId, halt disconnecting from $locationId" }
        return true
      }
      val activeTunnelId = looperCallback.activeTunnel!!.tunnel!!.id()
      if (!looperCallback.activeTunnel!!.close()) return false
      looperCallback.activeTunnel = null
      val manager = this@MimicManager
      // Notify the callbacks on the main thread.
      Handler(Looper.getMainLooper()).post {
        manager.looper.callbacks.forEach { connectionCallback ->
          connectionCallback.onMimicStateChanged(activeTunnelId, activeLocationId, MimicState.DISCONNECTED)
          d { "callback [3] finished on " + connectionCallback.javaClass.simpleName }
        }
      }
      return true
    }
  }

  /**
   * Passing targeted=false means any connected tunnel is closed first, whatever its location.
   * preRun is overridden to true, so a connect runs regardless of the current connection state.
   */
  inner class TunnelConnect(val mimicNode: MimicSetup, val ca: String?) : TunnelDisconnect(false, 0) {
    @Synchronized override fun run(looperCallback: MimicLooper.MimicLooperCallback): Boolean {
      // Returning false makes handleMessage repost this task every 100 ms for as long as ca stays
      // null.
      if (ca == null) {
        d { "No CA!" }
        return false
      }

      // Close any active dialers.
      if (looperCallback.activeTunnel?.isConnected() == true) {
        d { "closing active mimic tunnel ${this@MimicManager.looper.callback.activeTunnel}" }
        // If closing fails, the task still reports done and no new tunnel is opened.
        if (!doDisconnect(looperCallback)) return true
      }

      // Open a new connection.
      looperCallback.activeTunnel = MimicTunnelWrapper(mimicNode)
      looperCallback.activeTunnel!!.open(ca, mimicNode.dns)
      return true
    }

    override fun preRun(isConnected: Boolean) = true
  }

  inner class SetDnsConfig(val dns: Dns) : MimicTask() {
    override fun run(looperCallback: MimicLooper.MimicLooperCallback): Boolean {
      if (looperCallback.activeTunnel == null) return true
      // Errors from makeDNSConfig, such as a Dns with no IPv4 addresses, are only logged and the
      // task still completes.
      try {
        val dnsConfig = looperCallback.activeTunnel!!.makeDNSConfig(dns)
        looperCallback.activeTunnel!!.tunnel!!.setDNSConfig(dnsConfig)
      } catch (ex: Exception) {
        d { "Failed to set dns config on tunnel" }
      }
      return true
    }
  }

  ////////////////////////////////////////////////////////////////////////////////// Public mutations

  override fun connect(locationId: Long, dnsId: Long) {
    // Checked before anything is posted, so while offline nothing reaches the looper.
    if (!NetworkInfoVM.isConnected) {
      d { "connect HALTED, network OFF! ${NetworkInfoVM.asString()}" }
      return
    }

    val retrieveFastestManager = AppVM.app.retrieveFastestManager()
    // A null setup means no node exists for this location and dns pair, and then nothing is
    // posted.
    val vpnSetup = retrieveFastestManager.getFastestMimic(locationId, dnsId)
    if (vpnSetup != null) {
      d { "connecting to $locationId" }
      looper.postMessage(TunnelConnect(vpnSetup, retrieveFastestManager.fastestVpnRepository.getCertAuthority()))
    } else {
      d { "PANIC: no mimic nodes found for $locationId!" }
    }
  }

  override fun disconnect(locationId: Long) {
    d { "disconnecting from $locationId" }
    looper.postMessage(TunnelDisconnect(true, locationId))
  }

  open fun destroy() {
    // quitSafely lets messages that are already due run before the looper stops, so the disconnect
    // posted just before still runs. Messages due later, such as 100 ms reposts, are dropped.
    looper.postMessage(TunnelDisconnect(false, 0))
    val result = looper.quitSafely()
    d { "${looper.name} looper ${if (result) "" else "not "}finished" }
  }

  override fun setDnsConfig(dns: Dns) {
    looper.postMessage(SetDnsConfig(dns))
  }

  ////////////////////////////////////////////////////////////////////////////////////////// Callback

  override fun registerCallback(callback: MimicConnectionCallback) = looper.registerCallback(callback)

  override fun unregisterCallback(callback: MimicConnectionCallback) = looper.unregisterCallback(callback)

  /**
   * Reads activeTunnel from the calling thread; the wrapper's isAlive also refreshes its stored
   * state from the tunnel status.
   */
  override fun isAlive(locationId: Long): Boolean {
    val activeTunnel = looper.callback.activeTunnel
    return isValid() && activeTunnel != null && activeTunnel.isAlive(locationId)
  }


  ////////////////////////////////////////////////////////////////////////////////////////// Statics

  companion object {
    @JvmStatic fun forBrowser(): IBrowserManager {
      // A manager whose looper thread has quit fails isValid and is replaced here by a fresh
      // instance.
      if (browserManager == null || !browserManager!!.isValid()) {
        browserManager = BrowserManager()
      }
      return browserManager!!
    }

    fun forVideoDownloader(): IVideoDownloaderManager {
      if (videoDownloaderManager == null || !videoDownloaderManager!!.isValid()) {
        videoDownloaderManager = VideoDownloaderManager()
      }
      return videoDownloaderManager!!
    }

    @JvmStatic fun forVault(zoneId: Long, locationId: Long): IVaultManager {
      // The key is built as locationId * 1000 + zoneId: locationId 7 and zoneId 12 give 7012.
      // tearDownForVault uses the same formula, so both find the same entry.
      val hash = (locationId * 1000 + zoneId).toInt()
      synchronized(vaultManagers) {
        var manager = vaultManagers[hash]
        if (manager == null || !manager.isValid()) {
          manager = VaultManager()
          vaultManagers.put(hash, manager)
        }
        return manager
      }
    }

    /**
     * Tear down manager code.
     */

    fun tearDownBrowserManager() {
      if (browserManager != null) {
        browserManager!!.destroy()
        browserManager = null
      }
    }

    fun tearDownVideoDownloaderManager() {
      if (videoDownloaderManager != null) {
        videoDownloaderManager!!.destroy()
        videoDownloaderManager = null
      }
    }

    fun tearDownVaultManagers() {
      synchronized(vaultManagers) {
        // Each vault manager is destroyed before the array is cleared, so every looper gets its
        // disconnect task and quits.
        for (i in 0 until vaultManagers.size()) {
          vaultManagers.valueAt(i).destroy()
        }
        vaultManagers.clear()
      }
    }

    @JvmStatic fun tearDownForVault(zoneId: Long, locationId: Long) {
      val hash = (locationId * 1000 + zoneId).toInt()
      synchronized(vaultManagers) {
        val manager = vaultManagers[hash]
        if (manager != null) {
          manager.destroy()
          vaultManagers.remove(hash)
        }
      }
    }

    private var browserManager: BrowserManager? = null
    private var videoDownloaderManager: VideoDownloaderManager? = null
    private val vaultManagers = SparseArray<VaultManager>()
  }

  override fun getCurrentState(zone: Zone?): Byte {
    // For a non-null zone, the state comes from the browser VPN location id in the VPN center
    // repository, not from the zone itself.
    return if (zone == null) 3
    else
      getCurrentState(retrieveVpnCenterRepository().browserVpnLocationId!!)
  }

  override fun getCurrentState(locationId: Long): Byte {
    // Any exception is logged and reported as 3, the same value returned when no tunnel matches.
    return try {
      looper.getCurrentState(locationId)
    } catch (ex: Exception) {
      { ex }.log()
      3
    }
  }

  /**
   * Subclasses supply the thread; all tasks, feedback and state reads go through it.
   */
  abstract val looper: MimicLooper

  // Mimic Tunnel Wrapper.

  inner class MimicTunnelWrapper(val mimicSetup: MimicSetup) {

    @JvmField @Volatile var tunnel: MimicTunnel? = null
    @Volatile var state: Byte = 0
      /**
       * While tunnel is null, the getter resets the stored field to MimicState.DISCONNECTED, so a
       * wrapper without a tunnel never reports an earlier value.
       */
      @Synchronized get() {
        if (tunnel == null) { // without a tunnel the state is reported as disconnected
          field = MimicState.DISCONNECTED
        }
        return field
      }
      @Synchronized set

    @Synchronized fun isConnected() = state.toInt() == 5
    @Synchronized fun isConnectedOrConnecting() = state.toInt() == 5 || state.toInt() == 4

    @Synchronized
    fun isTargeting(locationId: Long): Boolean {
      return mimicSetup.locationId == locationId
    }

    fun isAlive(locationId: Long): Boolean {
      var alive = false
      tunnel?.let {
        // Polls the tunnel status and stores it in state, so this call also changes what
        // getCurrentState returns afterwards.
        state = it.status().toInt().toByte()
        alive = mimicSetup.locationId == locationId && MimicState.Helper.isConnectedOrConnecting(state)
      }
      d { "tunnel to [$locationId==${mimicSetup.locationId}] is ${if (alive) "alive" else "dead"}!" }
      return alive
    }

    @Synchronized fun open(ca: String, dns: Dns?) {
      // Without a tunnel the state is forced to 0, so the branch below creates one.
      if (tunnel == null) {
        state = 0
      }
      when (state.toInt()) {
        // For states 0 to 3, a new MimicTunnel is created with a TunnelFeedback for this wrapper,
        // then connected with the CA and an optional DNS config. A failure is only logged, and
        // tunnel keeps the new object.
        0, 1, 2, 3 -> {
          tunnel = MimicTunnel(2000, TunnelFeedback(this))
          val mimicSetupIPAndPort = this.mimicSetup.ipAndPort
          try {
            val config = DialerConfig().apply {
              setCACert(ca)
              if (dns != null) setDNSConfig(makeDNSConfig(dns))
            }
            tunnel!!.tunnelConnect(mimicSetupIPAndPort, config)
          } catch (e: Exception) {
            d { "Failed to connect tunnel" }
          }
        }

        4, 5 -> {
          // Nothing to do, we are already connecting or connected.
        }
      }
    }

    /**
     * @return false if disconnecting the tunnel failed, true otherwise.
     */
    @Synchronized fun close(): Boolean {
      // If disconnecting throws, state and tunnel are left as they are and false makes
      // doDisconnect keep activeTunnel. Without a tunnel, state is still set to 3 and
      // onStateDisconnected runs.
      tunnel?.let {
        try {
          it.tunnelDisconnect()
        } catch (ex: Exception) {
          d { "Failed to disconnect tunnel" }
          return false
        }
      }
      state = 3
      this@MimicManager.looper.onStateDisconnected()
      return true
    }

    override fun equals(other: Any?): Boolean {
      if (other !is MimicTunnelWrapper) return false
      // Equal only when both wrappers have tunnels with the same id and the same location, so a
      // wrapper without a tunnel equals nothing, not even itself.
      return other.tunnel != null && tunnel != null && other.tunnel!!.id() == tunnel!!.id() &&
        other.mimicSetup.locationId == mimicSetup.locationId

    }

    @Throws(Exception::class)
    fun makeDNSConfig(dns: Dns): DNSConfig {
      // Null entries are dropped from both lists. With TLS on, IPs a, b, c and the single hostname
      // h1 give hostnames h1, h1, h1, while IPs a, b with hostnames h1, h2, h3 give h1, h2. An
      // empty IP list, or TLS with no hostnames, throws.
      val ipCount = dns.getIp4Addresses().filterNotNull().size
      if (ipCount == 0) throw RuntimeException("No IP addresses were specified!")

      val dnsConfig = DNSConfig()
      for (ip in dns.getIp4Addresses().filterNotNull()) dnsConfig.addIP(ip)

      if (dns.isTlsEnabled) {
        val tlsCount = dns.getHostNames().filterNotNull().size
        if (tlsCount == 0) throw RuntimeException("TLS requested, but no hostnames were specified!")

        var lastHostname = ""
        // Set all the hostnames (for every TLS IP).
        val count = min(ipCount, tlsCount)
        for (i in 0 until count) {
          lastHostname = dns.getHostNames().filterNotNull()[i]
          dnsConfig.addHostname(lastHostname)
        }
        // Use the last hostname for every TLS IP that doesn't have a hostname specified.
        for (i in count until ipCount) dnsConfig.addHostname(lastHostname)
      }

      return dnsConfig
    }

    override fun hashCode(): Int {
      var result = mimicSetup.hashCode()
      result = 31 * result + (tunnel?.hashCode() ?: 0)
      // Mixes the setup, the tunnel and the current state using the usual factor 31.
      result = 31 * result + state
      return result
    }

    override fun toString(): String {
      // Gives (-1) when there is no tunnel.
      return tunnel?.let { it.id() + state + " -- " + mimicSetup } ?: "(-1)"
    }

  }

  //////////////////////////////////////////////////////////////////////////////////////////// Feeds

  inner class TunnelFeedback(val setup: MimicTunnelWrapper) : MimicFeedback {

    val manager get() = this@MimicManager
    var lastIndicatorsUpdate: Long = 0

    /**
     * Each status report is wrapped in a runnable and run on this manager's looper thread, and it
     * is dropped if that thread is not alive.
     */
    override fun status(type: Long) {
      val runnable = CallbackRunnable(type, this, this@MimicManager)
      looper.looper?.let { Handler(it).post(runnable) }
    }

    override fun logger(s: String) {
      d { "logger: ANTET -- $s" }
    }

    override fun statistics(packsIn: Long, packsOut: Long, bytesIn: Long, bytesOut: Long, extra4: Long, extra5: Long) {
      // Traffic counters are handed to the looper thread the same way, with the same drop when the
      // thread is not alive.
      val runnable = TrafficRunnable(bytesIn, bytesOut, this, this@MimicManager, packsIn, packsOut)
      looper.looper?.let { Handler(it).post(runnable) }
    }
  }
}
