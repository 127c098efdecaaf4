/*
 * Long-click counterpart of TooltipShowBalloonOnClick that also shows the balloon aligned below
 * its anchor.
 */
package com.torbelix.android.composables.antitrack.stats

import com.skydoves.balloon.compose.BalloonWindow
import kotlin.Function0
import kotlin.Unit

internal class TooltipShowBalloonOnLongClick(private val balloonWindow: BalloonWindow) : Function0<Unit> {

    override fun invoke() {
        balloonWindow.showAlignBottom()
    }
}
