/*
 * Builds one action row inside a ConstraintLayout: an optional circular card holding a left image,
 * a title with an optional subtitle, and an optional right icon or custom slot. The class is the
 * composable content handed to the layout. Each invoke reads the scope's helpers hash, resets the
 * scope, creates three references and places each child with constrainAs using separate constraint
 * objects. It then compares the hash again, and a change triggers onHelpersChanged so the caller
 * can react when building the row altered the layout's helpers.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE") // helpersHashCode is internal in constraintlayout-compose

package com.torbelix.android.composables.commons.widgets

import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.settingsType

/**
 * All row content and styling comes in through the constructor, so the object keeps no state of
 * its own beyond the scope it lays out into. Paddings, colors, elevation and the click handler are
 * passed unchanged to the matching child.
 */
@OptIn(ExperimentalMaterialApi::class)
class ActionWidgetContentLambda(
  private val scope: ConstraintLayoutScope,
  private val onHelpersChanged: () -> Unit,
  private val customResource: (@Composable () -> Unit)?,
  private val leftIconResource: Int?,
  private val rightIconResource: Int?,
  private val rightIconResourceTint: Color?,
  private val leftIconSize: Dp,
  private val glideImageModel: Any?,
  private val glideImageModifier: Modifier,
  private val leftIconTint: Color?,
  private val onClick: () -> Unit,
  private val cardElevation: Dp,
  private val interactionSource: MutableInteractionSource,
  private val title: String,
  private val titleColor: Color,
  private val subtitle: String,
  private val subtitleColor: Color,
  private val subtitlePaddingTop: Dp,
  private val titlePaddingTop: Dp,
  private val titlePaddingBottom: Dp,
  private val cardPaddingStart: Dp,
  private val cardPaddingTop: Dp,
  private val cardPaddingBottom: Dp,
  private val columnPaddingTop: Dp,
  private val columnPaddingBottom: Dp,
  private val testTag: String
) : @Composable () -> Unit {
  @Composable
  override fun invoke() {
    // Remember the helpers' hash so a change made while building the layout can be reported
    val helpersHashCode = scope.helpersHashCode
    // Reset comes before createRefs so references and constraints from the previous composition
    // are not carried into this one. The saved hash was read first, so it reflects the state
    // before the reset.
    scope.reset()
    with(scope) {
      // All three references are created on every call, even when the card or the right slot is
      // absent, because the title and subtitle constraints receive imageObj and customObj either
      // way.
      val (imageObj, designColumn, customObj) = createRefs()
      // The card appears if either a drawable id or an image model is given. The same test later
      // picks the text's start padding: micro when the card is present and default when it is not.
      if (leftIconResource != null || glideImageModel != null) {
        Card(
          modifier =
              Modifier.constrainAs(imageObj, CardConstrainLambda)
                  .padding(
                      start = cardPaddingStart,
                      top = cardPaddingTop,
                      bottom = cardPaddingBottom,
                  )
                  .size(dimensionResource(R.dimen.widget_card_size))
                  .clearAndSetSemantics(CardSemanticsLambda),
          shape = CircleShape,
          backgroundColor = ASBTheme.colors.background,
          elevation = cardElevation,
          border = null,
          onClick = onClick,
          interactionSource = interactionSource,
          // Called, not passed: a class implementing a composable function type has no bridge for it at run time.
          content = {
            CardContentLambda(
                glideImageModel,
                glideImageModifier,
                leftIconSize,
                leftIconResource,
                leftIconTint
            )()
          }
        )
      }
      // An empty subtitle switches to a single Text of at most two lines. For example, subtitle ""
      // gives just the wrapped title, while subtitle "On" gives a column with the title above the
      // subtitle. Both branches constrain to designColumn.
      if (subtitle != "") {
        Column(
          modifier =
              Modifier.constrainAs(
                      designColumn,
                      SubtitleConstrainLambda(
                          rightIconResource,
                          customObj,
                          leftIconResource,
                          glideImageModel,
                          imageObj
                      )
                  )
                  .padding(
                      start =
                          if (leftIconResource == null && glideImageModel == null)
                              dimensionResource(R.dimen.widget_padding_default)
                          else dimensionResource(R.dimen.widget_padding_micro),
                      top = columnPaddingTop,
                      end = dimensionResource(R.dimen.widget_padding_default),
                      bottom = columnPaddingBottom,
                  ),
          verticalArrangement = Arrangement.Center,
          horizontalAlignment = Alignment.Start
        ) {
          // Tags derive from testTag: with testTag "wifi", the title gets "wifi_title" and the
          // subtitle gets "wifi_description".
          Text(
            modifier = Modifier.testTag("${testTag}_title"),
            text = title,
            style = settingsType.caption,
            color = titleColor
          )
          // Only the subtitle carries subtitlePaddingTop, which spaces it below the title; the
          // column's own padding applies to both texts.
          Text(
            modifier =
                Modifier.testTag("${testTag}_description").padding(top = subtitlePaddingTop),
            text = subtitle,
            style = settingsType.subtitle1,
            color = subtitleColor
          )
        }
      } else
          Text(
              modifier =
                  Modifier.testTag("${testTag}_title")
                      .constrainAs(
                          designColumn,
                          TitleConstrainLambda(
                              leftIconResource,
                              glideImageModel,
                              imageObj,
                              customObj,
                              customResource
                          )
                      )
                      .padding(
                          start =
                              if (leftIconResource == null && glideImageModel == null) dimensionResource(R.dimen.widget_padding_default) else dimensionResource(R.dimen.widget_padding_micro),
                          top = titlePaddingTop,
                          end = dimensionResource(R.dimen.widget_padding_default),
                          bottom = titlePaddingBottom,
                      ),
              softWrap = true,
              maxLines = 2,
              text = title,
              style = settingsType.caption,
              color = titleColor
          )
      // The right icon takes precedence over the custom slot: if both rightIconResource and
      // customResource are set, only the icon is drawn and customResource is never called. A null
      // tint draws the drawable in its own colors.
      if (rightIconResource != null) {
        Image(
            modifier =
                Modifier.testTag("${testTag}_icon")
                    .constrainAs(customObj, RightIconConstrainLambda)
                    .padding(end = dimensionResource(R.dimen.widget_padding_default))
                    .clearAndSetSemantics(ClearAndSetSemanticsLambda),
            painter = painterResource(id = rightIconResource),
            contentDescription = null,
            colorFilter = rightIconResourceTint?.let { ColorFilter.tint(it) })
      } else if (customResource != null) {
        // The Box carries the tag, the constraint, the end padding and the cleared semantics,
        // since the custom content takes no modifier of its own.
        Box(
          modifier =
              Modifier.testTag("${testTag}_custom")
                  .constrainAs(customObj, CustomConstrainLambda)
                  .padding(end = dimensionResource(R.dimen.widget_padding_default))
                  .clearAndSetSemantics(CustomSemanticsLambda)
        ) {
          customResource.invoke()
        }
      }
    }

    // The comparison happens only after every child is placed. If building the row changed the
    // helpers, onHelpersChanged runs; nothing is called when the hash is unchanged.
    if (scope.helpersHashCode != helpersHashCode) onHelpersChanged()
  }
}
