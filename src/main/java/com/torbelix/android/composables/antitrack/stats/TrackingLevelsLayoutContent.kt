/*
 * Builds the tracking levels card inside a ConstraintLayout scope: a period pager at the top, the
 * tracking level rows below it, and a page indicator at the bottom driven by the same pager state.
 * Each run resets the scope, creates three references and attaches each child through a constraint
 * lambda. The callback adapter and the two reference-based constraints are remembered, so
 * recompositions reuse them until their input changes. The extension function at the end calls it
 * with zero change flags and an empty helpers callback.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE") // helpersHashCode is internal in constraintlayout-compose
@file:OptIn(com.google.accompanist.pager.ExperimentalPagerApi::class)
package com.torbelix.android.composables.antitrack.stats

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutScope

import com.google.accompanist.pager.HorizontalPagerIndicator
import com.google.accompanist.pager.PagerState
import com.torbelix.android.antitrack.util.Duration
import com.torbelix.android.antitrack.util.TrackingCategory
import com.torbelix.android.antitrack.util.TrackingLevel
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme

/**
 * Content of the tracking levels card's ConstraintLayout: the period pager,
 * the tracking levels below it and the page indicator at the bottom.
 */
class TrackingLevelsLayoutContent(
  private val scope: ConstraintLayoutScope,
  private val changed: Int,
  private val onHelpersChanged: () -> Unit,
  private val pagerState: PagerState,
  private val period: Duration,
  private val recordInteraction: (Int) -> Unit,
  private val dirty: Int,
  private val fingerprintsBlocked: Long,
  private val trackersBlocked: Int,
  private val categoryToLevelMap: Map<TrackingCategory, Map<TrackingLevel, Int>>): @Composable () -> Unit {

  @Composable
  override fun invoke() {
    val composer: Composer? = currentComposer
    // Infix and and xor bind tighter than !=, so this reads ((changed and 0xb) xor 0x2) != 0. With
    // changed 0, 0 xor 2 is 2, so the body always runs and skipping is never read. With changed 2
    // the result is 0, so the body runs only when the composer is not skipping; otherwise
    // skipToGroupEnd keeps the earlier output.
    if (changed and 0xb xor 0x2 != 0 || !composer!!.skipping) {
      // Snapshot taken before any constraints are added, so it can be compared once the children
      // are built.
      val helpersHashCode = scope.helpersHashCode
      // Resetting first means this pass starts building from a fresh scope rather than adding to
      // the previous pass's state.
      scope.reset()
      val createRefs = scope.createRefs()
      // The three references are destructured in order: pager, tracking levels, indicator dots.
      val pagerPeriod: ConstrainedLayoutReference = createRefs.component1()
      val trackingLevels: ConstrainedLayoutReference = createRefs.component2()
      val pagerPeriodDots: ConstrainedLayoutReference = createRefs.component3()
      val modifier: Modifier = with(scope) {
        Modifier.constrainAs(pagerPeriod, ParentEdgesConstraint)
      }
      // The remembered adapter is rebuilt only when recordInteraction changes or nothing is stored
      // yet, so the pager gets the same instance across recompositions.
      composer!!.startReplaceableGroup(1157296644)
      val invalid = composer.changed(recordInteraction)
      var rememberedValue = composer.rememberedValue()
      // Empty marks the first composition, where no value has been stored yet.
      if (invalid || rememberedValue == Composer.Companion.Empty) {
        rememberedValue = RecordInteractionAdapter(recordInteraction)
        composer.updateRememberedValue(rememberedValue)
      }
      composer.endReplaceableGroup()
      StatsPagerPeriod(
        modifier = modifier,
        pagerState = pagerState,
        period = period,
        recordInteraction = rememberedValue as (Int) -> Unit
      )
      composer.startReplaceableGroup(1157296644)
      // The constraint depends on pagerPeriod, so a new reference produces a new constraint
      // object.
      val invalid2 = composer.changed(pagerPeriod)
      var rememberedValue2 = composer.rememberedValue()
      if (invalid2 || rememberedValue2 == Composer.Companion.Empty) {
        rememberedValue2 = PagerPeriodBelowConstraint(pagerPeriod)
        composer.updateRememberedValue(rememberedValue2)
      }
      composer.endReplaceableGroup()
      TrackingLevels(
        modifier = with(scope) {
          Modifier.constrainAs(trackingLevels, rememberedValue2 as (ConstrainScope) -> Unit)
        },
        fingerprintsBlocked = fingerprintsBlocked,
        trackersBlocked = trackersBlocked,
        categoryToLevelsMap = categoryToLevelMap
      )
      composer.startReplaceableGroup(1157296644)
      // The indicator's constraint is keyed on trackingLevels, since it anchors below that
      // reference.
      val invalid3 = composer.changed(trackingLevels)
      var rememberedValue3 = composer.rememberedValue()
      if (invalid3 || rememberedValue3 == Composer.Companion.Empty) {
        rememberedValue3 = TrackingLevelsConstraint(trackingLevels)
        composer.updateRememberedValue(rememberedValue3)
      }
      composer.endReplaceableGroup()
      HorizontalPagerIndicator(
        pagerState = pagerState,
        modifier = with(scope) {
          Modifier.constrainAs(pagerPeriodDots, rememberedValue3 as (ConstrainScope) -> Unit)
        }.padding(
          top = dimensionResource(id = R.dimen.at_stats_pager_indicator_padding_top),
          bottom = dimensionResource(id = R.dimen.at_stats_padding)
        ),
        activeColor = ASBTheme.colors.onSurface,
        inactiveColor = ASBTheme.colors.onSurfaceDisabled
      )
      // Reports only when this pass changed the scope's helpers; an unchanged hash triggers no
      // callback.
      if (scope.helpersHashCode != helpersHashCode) onHelpersChanged()
    } else composer.skipToGroupEnd()
  }
}

/** The tracking levels card's content in its ConstraintLayout: [TrackingLevelsLayoutContent] over this scope. */
@Composable
fun ConstraintLayoutScope.TrackingLevelsByPeriodCardContent(
  pagerState: PagerState,
  period: Duration,
  recordInteraction: (Int) -> Unit,
  fingerprintsBlocked: Long,
  trackersBlocked: Int,
  categoryToLevelMap: Map<TrackingCategory, Map<TrackingLevel, Int>>
) = TrackingLevelsLayoutContent(this, 0, {}, pagerState, period, recordInteraction, 0, fingerprintsBlocked, trackersBlocked, categoryToLevelMap)()
