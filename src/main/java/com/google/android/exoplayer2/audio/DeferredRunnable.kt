/*
 * Runnable that holds one target, a long value and a type code, and applies the value to the
 * target in the branch the code selects. Type 0 reports the value as an audio position to the
 * dispatcher's listener. Type 1 uses it as the length of a circular reveal on a view. Any other
 * type passes it, together with a list, to TraceEvent.a.
 */
package com.google.android.exoplayer2.audio

import android.view.View
import android.view.ViewAnimationUtils
import com.google.android.exoplayer2.util.Util
import kotlin.math.max
import org.chromium.base.TraceEvent

class DeferredRunnable(val target: Any, val time: Long, val type: Int) : Runnable {
    /**
     * This constructor fixes type at 2, so run takes the else branch, which needs the target to be
     * an ArrayList.
     */
    constructor(time: Long, targetArray: ArrayList<*>)
            : this(targetArray, time, 2)

    override fun run() {
        when (type) {
            0 -> {
                // exoTarget
                val target = (target as AudioRendererEventListener.EventDispatcher)
                Util.castNonNull(target.listener)
                    .onAudioPositionAdvancing(time)
            }
            1 -> {
                // androidTarget
                val target = (target as View)
                // While the view is detached, nothing happens at all, including the visibility
                // change.
                if (target.isAttachedToWindow) {
                    target.visibility = View.VISIBLE
                    val centerX = (target.right + target.left) / 2
                    val centerY = (target.top + target.bottom) / 2
                    // The radius is the larger side of the view. For a 200x100 view it is 200,
                    // which covers the view from its centre because half the diagonal is only
                    // about 112.
                    val radius = max(target.width, target.height)
                    val animator = ViewAnimationUtils.createCircularReveal(
                        target, centerX, centerY, 0f, radius.toFloat()
                    )
                    // Animator durations are in milliseconds, so time is taken as milliseconds
                    // here.
                    animator.duration = time
                    animator.start()
                }
            }
            else -> {
                // chromiumTarget
                val target = target as ArrayList<*>
                TraceEvent.a(time, target)
            }
        }
    }
}
