/*
 * Builds log text for a MotionLayout transition, giving the current, start and end states as
 * resource names plus the progress.
 */
package com.torbelix.android.fragments.main

import androidx.constraintlayout.motion.widget.MotionLayout
import com.torbelix.android.utils.TentaUtils

internal class BrowserFragmentBase0TransitionCompletedLogMessage(
    private val res: android.content.res.Resources,
    private val currentId: Int,
    private val motionLayout: MotionLayout,
) : () -> String {
    override fun invoke(): String {
        // The three names are resolved on invoke rather than at construction, so the lookup cost
        // is paid only when the text is built.
        val currentState = TentaUtils.getName(res, currentId)
        val startState = TentaUtils.getName(res, motionLayout.startState)
        val endState = TentaUtils.getName(res, motionLayout.endState)
        // Progress is read at invoke time, so it reflects the layout at that moment, giving for
        // example current state: a [a <--> b] at 1.0.
        val progress = motionLayout.progress
        return "current state: $currentState [$startState <--> $endState] at $progress"
    }
}
