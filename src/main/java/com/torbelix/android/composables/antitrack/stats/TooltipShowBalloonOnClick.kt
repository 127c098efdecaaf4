/*
 * Click handler that shows the given balloon aligned below its anchor each time it is invoked.
 */
package com.torbelix.android.composables.antitrack.stats

import com.skydoves.balloon.compose.BalloonWindow
import kotlin.Function0
import kotlin.Unit

internal class TooltipShowBalloonOnClick(private val balloonWindow: BalloonWindow) : Function0<Unit> {

    override fun invoke() {
        balloonWindow.showAlignBottom()
    }
}
