/*
 * Logs the lifecycle transitions of an Activity or Fragment through Logger.LIFECYCLE. The tracker
 * registers itself as an observer on construction, logs a fixed label on each event, and removes
 * itself on ON_DESTROY. It reaches its owner through a weak reference.
 */
package com.torbelix.android.foreground

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.torbelix.android.utils.Logger
import java.lang.ref.WeakReference

class LifecycleTracker private constructor(owner: LifecycleOwner) : LifecycleObserver {

  /**
   * Built once from the owner. For example, a fragment gives "[F]" plus its class name, " - ", its
   * tag and its hashCode in brackets. Any owner that is not an Activity gets "[F]", and an owner
   * that is not a Fragment gets an empty tag.
   */
  private val tagLabel: String = (if (owner is Activity) "[A]" else "[F]") +
          owner.javaClass.simpleName + " - " + ((owner as? Fragment)?.tag ?: "") + " [" + owner.hashCode() + "]"

  private val ownerRef: WeakReference<LifecycleOwner>

  init {
    // Registration can deliver catch-up events at once. Those handlers read only tagLabel, which
    // is already initialized above.
    owner.lifecycle.addObserver(this)
    this.ownerRef = WeakReference(owner)
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
  fun onCreate() {
    Logger.LIFECYCLE.i { tagLabel }
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  fun onDestroy() {
    Logger.LIFECYCLE.i { tagLabel }
    // If the owner has already been collected, get() returns null and no removal happens.
    this.ownerRef.get()?.lifecycle?.removeObserver(this)

  }

  @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
  fun onPause() {
    Logger.LIFECYCLE.v { tagLabel }

  }

  @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
  fun onResume() {
    Logger.LIFECYCLE.v { tagLabel }

  }

  @OnLifecycleEvent(Lifecycle.Event.ON_START)
  fun onStart() {
    Logger.LIFECYCLE.d { tagLabel }

  }

  @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
  fun onStop() {
    Logger.LIFECYCLE.d { tagLabel }

  }

  companion object {

    // Tracking is disabled in this build.
    fun startTracking(owner: LifecycleOwner) {
    }
  }
}
