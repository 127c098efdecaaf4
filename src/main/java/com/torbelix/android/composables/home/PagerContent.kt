/*
 * Composable lambda that places a horizontal pager of privacy statistics widgets inside an
 * enclosing constraint layout. The page count is read from the shared int reference at each
 * composition. Every page receives the same statistics sublist and context. It also gets a
 * modifier that scales and fades it by its distance from the centred position and constrains it
 * between the parent's start and the menu button's start.
 */
package com.torbelix.android.composables.home

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.PagerState
import com.google.accompanist.pager.calculateCurrentOffsetForPage
import com.torbelix.android.composables.utils.lerp
import com.torbelix.android.privacystatistics.StatData
import kotlin.jvm.internal.Ref
import kotlin.math.absoluteValue

@OptIn(ExperimentalPagerApi::class)
class PagerContent(
    private val pageCounter: Ref.IntRef,
    private val pagerState: PagerState,
    private val scope: ConstraintLayoutScope,
    private val stats: ConstrainedLayoutReference,
    private val menuBtn: ConstrainedLayoutReference,
    private val statsSublist: List<StatData>,
    private val context: Context
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        HorizontalPager(
            count = pageCounter.element,
            state = pagerState,
            content = { page ->
                PrivacyStatisticsWidgets(
                    with(scope) {
                        Modifier.graphicsLayer {
                            // This is the page's distance in pages from the pager's current
                            // position, taken as absolute so left and right neighbours change
                            // alike.
                            val pageOffset =
                                calculateCurrentOffsetForPage(page).absoluteValue

                            // Shrink and fade pages as they move away from the center
                            lerp(
                                0.85f,
                                1f,
                                1f - pageOffset.coerceIn(0f, 1f)
                            ).also { scale ->
                                scaleX = scale
                                scaleY = scale
                            }
                            // Clamping keeps the fraction within 0..1: offset 0 gives fraction 1,
                            // offset 0.3 gives 0.7, and offsets of 1 or more give 0, so far pages
                            // get the lower bounds.
                            alpha = lerp(
                                0f,
                                1f,
                                1f - pageOffset.coerceIn(0f, 1f)
                            )
                        }.constrainAs(stats) {
                            start.linkTo(parent.start)
                            end.linkTo(menuBtn.start)
                            top.linkTo(parent.top)
                            bottom.linkTo(parent.bottom)
                            // Width fills the space between parent start and the menu button.
                            width = Dimension.fillToConstraints
                        }
                    },
                    statsSublist,
                    context
                )
            }
        )
    }
}
