/*
 * Lays out a PIN entry screen inside a ConstraintLayout scope that the caller owns: a masked PIN
 * line, a top divider, the title, the subtitle, a twelve-key pad, a separator and a disclaimer.
 * invoke either skips the whole group or rebuilds it. When it rebuilds, it resets the scope,
 * creates every ref and a 40% guideline, and then handles each child in a fixed order. For each
 * child it remembers a constraint block keyed on orientation, the guideline and the refs of
 * neighbouring children, applies that block with constrainAs and emits the composable. Display
 * values come from the pin length, error code and pin state State holders, and every key press
 * goes to an action object wrapping the view model. The helper hash is read before the reset so
 * that, after all children are placed, a change in helpers can be reported through
 * onHelpersChanged.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE") // helpersHashCode is internal in constraintlayout-compose

package com.torbelix.android.composables.utils.main.settings.pin

import android.content.Context
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.fragments.main.settings.pin.PinViewModel
import com.torbelix.android.pincode.util.PinState
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.pinCodeType

/**
 * Content of the PIN code screen's constraint layout: PIN mask, title, subtitle,
 * keypad, separator and disclaimer.
 */
class PinCodeConstraintContent(
    private val scope: ConstraintLayoutScope,
    private val changedBits: Int,
    private val onHelpersChanged: () -> Unit,
    private val landscapeOrientation: Boolean,
    private val title: String,
    private val subtitle: String,
    private val context: Context,
    private val pinLengthDelegate: State<Int>,
    private val errCodeDelegate: State<Int>,
    private val viewModel: PinViewModel,
    private val screen: TrackedScreen,
    private val showProgress: () -> Unit,
    private val stateDelegate: State<PinState>
) {
    /**
     * Takes the Composer and change flags explicitly and drives the remember slots by hand, so
     * every group must open and close in the same order on every pass. Adding, removing or
     * reordering a startReplaceableGroup/endReplaceableGroup pair or a changed() call shifts the
     * slot table for every later child.
     */
    @Composable
    operator fun invoke(composer: Composer?, changed: Int) {
        // The condition is read as ((changed and 0b1011) xor 0b0010) != 0, because infix calls
        // bind tighter than !=. For example, changed = 0b0010 gives 0b0010 xor 0b0010 = 0, so only
        // the composer's skipping flag decides whether the body runs. changed = 0b0110 gives the
        // same result, since bit 0b0100 is masked out.
        if (changed and 0b1011 xor 0b0010 != 0 || !composer!!.skipping) {
            // The hash is captured before reset, so that the value present after this pass's
            // guideline is created can be compared against it at the end.
            val helpersHashCode = scope.helpersHashCode
            // Must run before createRefs and createGuidelineFromAbsoluteLeft so that this pass
            // builds its refs and helpers on a freshly reset scope.
            scope.reset()
            // Destructuring binds by position, so the names map to the order of the components
            // returned: mask, top divider, title, subtitle, separator, disclaimer, footer.
            val (pipRef, color1Ref, strengthRef, subtitleRef, separatorRef, disclaimerRef, footerRef) = scope.createRefs()
            // The twelve keypad refs are bound in order: digits one to nine, then clear, zero and
            // confirm. Moving a name here silently attaches another key's constraints to it.
            val (
                keypad1Ref0to1, keypad2Ref0to1, keypad3Ref0to1,
                keypad4Ref0to1, keypad5Ref0to1, keypad6Ref0to1,
                keypad7Ref0to1, keypad8Ref0to1, keypad9Ref0to1,
                clearRef,
                zeroRef,
                confirmRef
            ) = scope.createRefs()
            // Vertical guideline at 40% of the width from the absolute left.
            val widthPercentGuideline = scope.createGuidelineFromAbsoluteLeft(0.4f)
            // The orientation is a key for the remembered block below, so the mask constraints are
            // rebuilt when it flips.
            // Each constraint block is remembered and rebuilt only when its inputs change.
            composer!!.startReplaceableGroup(511388516)
            // The non-short-circuit or makes both changed() calls run on every pass. Each call
            // reads and records its own slot, so skipping one with || would shift every later
            // slot.
            val invalid = composer.changed(landscapeOrientation) or composer.changed(widthPercentGuideline)
            // On the first composition the slot holds Composer.Empty, so the block below is built
            // even though invalid is false.
            var rememberedValue = composer.rememberedValue()
            if (invalid || rememberedValue === Composer.Empty) {
                val value = PinCodeWidthConstraints(landscapeOrientation, widthPercentGuideline)
                // Storing the block means that later passes with unchanged inputs reuse the same
                // instance instead of allocating a new constraint lambda.
                composer.updateRememberedValue(value)
                rememberedValue = value
            }
            composer.endReplaceableGroup()
            // The remembered value is untyped and is cast to a ConstrainScope receiver lambda.
            // Each constraint class stored in these slots must implement that function type, or
            // the cast throws ClassCastException.
            val pipModifier = with(scope) { Modifier.constrainAs(pipRef, rememberedValue as ConstrainScope.() -> Unit) }
            // Start and end margins read the same dimension, so the mask stays horizontally
            // centred between equal insets.
            val startMarginDp = dimensionResource(id = R.dimen.pin_content_margin)
            val endMarginDp = dimensionResource(id = R.dimen.pin_content_margin)
            val topMarginDp = dimensionResource(id = R.dimen.pip_top_padding)
            // The mask is derived only from the current PIN length, so no entered digit reaches
            // this Text.
            val mask = maskPin(pinLengthDelegate.value)
            // A single unwrapped line with Clip overflow means a mask wider than the row is cut
            // off rather than pushed onto a second line.
            Text(
                text = mask,
                modifier = pipModifier
                    .padding(start = startMarginDp, top = topMarginDp, end = endMarginDp)
                    .fillMaxWidth(),
                color = ASBTheme.colors.accent,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Clip,
                softWrap = false,
                maxLines = 1,
                style = pinCodeType.body1
            )
            composer.startReplaceableGroup(1618982084)
            // The top divider's block is also keyed on pipRef, because the divider is positioned
            // relative to the mask's ref.
            val invalid1 = composer.changed(landscapeOrientation) or composer.changed(widthPercentGuideline) or composer.changed(pipRef)
            var rememberedValue1 = composer.rememberedValue()
            if (invalid1 || rememberedValue1 === Composer.Empty) {
                val value = PinDividerConstraints(landscapeOrientation, widthPercentGuideline, pipRef)
                composer.updateRememberedValue(value)
                rememberedValue1 = value
            }
            composer.endReplaceableGroup()
            // color1Ref is the ref created for the top divider, and the title's constraints below
            // depend on it.
            val dividerModifier = with(scope) { Modifier.constrainAs(color1Ref, rememberedValue1 as ConstrainScope.() -> Unit) }
            Divider(
                modifier = dividerModifier
                    .padding(horizontal = dimensionResource(id = R.dimen.pin_content_margin)),
                color = ASBTheme.colors.brand,
                thickness = dimensionResource(id = R.dimen.pin_divider_thickness)
            )
            composer.startReplaceableGroup(1618982084)
            // The title's block is keyed on color1Ref, so it is rebuilt whenever the divider's ref
            // changes.
            val invalid2 = composer.changed(landscapeOrientation) or composer.changed(widthPercentGuideline) or composer.changed(color1Ref)
            var rememberedValue2 = composer.rememberedValue()
            if (invalid2 || rememberedValue2 === Composer.Empty) {
                val value = PinCodeDividerTopConstraints(landscapeOrientation, widthPercentGuideline, color1Ref)
                composer.updateRememberedValue(value)
                rememberedValue2 = value
            }
            composer.endReplaceableGroup()
            // Padding is applied after constrainAs, so it insets the title within the area its
            // constraints assign rather than shifting the constraints.
            val titleModifier = with(scope) { Modifier.constrainAs(strengthRef, rememberedValue2 as ConstrainScope.() -> Unit) }
                .padding(top = dimensionResource(id = R.dimen.pin_content_padding))
            PinTitle(titleModifier, title)
            composer.startReplaceableGroup(1618982084)
            // The subtitle is constrained from strengthRef, the ref bound to the title above.
            val invalid3 = composer.changed(landscapeOrientation) or composer.changed(widthPercentGuideline) or composer.changed(strengthRef)
            var rememberedValue3 = composer.rememberedValue()
            if (invalid3 || rememberedValue3 === Composer.Empty) {
                val value = PinCodeTitleConstraints(landscapeOrientation, widthPercentGuideline, strengthRef)
                composer.updateRememberedValue(value)
                rememberedValue3 = value
            }
            composer.endReplaceableGroup()
            val subtitleModifier = with(scope) { Modifier.constrainAs(subtitleRef, rememberedValue3 as ConstrainScope.() -> Unit) }
                .padding(horizontal = dimensionResource(id = R.dimen.pin_content_margin))
            // The colour is chosen as a Compose Color and converted to an ARGB Int before
            // PinSubtitle receives it.
            PinSubtitle(
                subtitleModifier,
                subtitle,
                (
                    if (errCodeDelegate.value != 0 ||
                        subtitle == context.getString(R.string.strength_fingerprint_error) || subtitle == context.getString(
                            R.string.strength_fingerprint_failed
                        )
                    ) ASBTheme.colors.critical else ASBTheme.colors.onBackground
                ).toArgb()
            )
            composer.startReplaceableGroup(-568225417)
            // Key 1 is positioned from the subtitle and the refs of keys 2 and 4, so its block is
            // rebuilt when orientation or any of those three refs changes.
            val changed = (composer.changed(landscapeOrientation) or false) or
                    (composer.changed(subtitleRef) or
                            (composer.changed(keypad2Ref0to1)) or
                            (composer.changed(keypad4Ref0to1)) or
                            false)
            var rememberedValue4 = composer.rememberedValue()
            if (changed || rememberedValue4 === Composer.Empty) {
                val value = PinCodeSubtitleConstraints(
                    landscapeOrientation, subtitleRef, keypad2Ref0to1, keypad4Ref0to1
                )
                composer.updateRememberedValue(value)
                rememberedValue4 = value
            }
            composer.endReplaceableGroup()
            val keypad1Modifier = with(scope) { Modifier.constrainAs(keypad1Ref0to1, rememberedValue4 as ConstrainScope.() -> Unit) }
            // A new action object wrapping viewModel is created on every pass that runs this body;
            // it is not remembered like the constraint blocks.
            PinActionButton(
                modifier = keypad1Modifier,
                keypadText = "1",
                onClick = PinCodeAddOneAction(viewModel)
            )
            composer.startReplaceableGroup(511388516)
            // Key 2's block depends only on the refs of keys 1 and 3, not on orientation or the
            // guideline.
            val invalid4 = composer.changed(keypad1Ref0to1) or composer.changed(keypad3Ref0to1)
            var rememberedValue5 = composer.rememberedValue()
            if (invalid4 || rememberedValue5 === Composer.Empty) {
                val value = PinKeypadRowConstraints(keypad1Ref0to1, keypad3Ref0to1)
                composer.updateRememberedValue(value)
                rememberedValue5 = value
            }
            composer.endReplaceableGroup()
            val keypad2Modifier = with(scope) { Modifier.constrainAs(keypad2Ref0to1, rememberedValue5 as ConstrainScope.() -> Unit) }
            PinActionButton(
                modifier = keypad2Modifier,
                keypadText = "2",
                onClick = AddTwoToPinAction(viewModel)
            )
            composer.startReplaceableGroup(-568225417)
            // Key 3 is the only key in its row whose block also depends on orientation and the
            // guideline, together with the refs of keys 2 and 1.
            val changed1 = (composer.changed(landscapeOrientation) or false) or
                    (composer.changed(widthPercentGuideline) or
                            (composer.changed(keypad2Ref0to1)) or
                            (composer.changed(keypad1Ref0to1)) or
                            false)
            var rememberedValue6 = composer.rememberedValue()
            if (changed1 || rememberedValue6 === Composer.Empty) {
                val value = PinKeypadMiddleConstraints(
                    landscapeOrientation, widthPercentGuideline, keypad2Ref0to1, keypad1Ref0to1
                )
                composer.updateRememberedValue(value)
                rememberedValue6 = value
            }
            composer.endReplaceableGroup()
            val keypad3Modifier = with(scope) { Modifier.constrainAs(keypad3Ref0to1, rememberedValue6 as ConstrainScope.() -> Unit) }
            PinActionButton(
                modifier = keypad3Modifier,
                keypadText = "3",
                onClick = AddPinDigit3(viewModel)
            )
            composer.startReplaceableGroup(1618982084)
            // Key 4 is positioned from keys 5, 1 and 7: its row neighbour and the keys above and
            // below it in the grid order.
            val invalid6 = composer.changed(keypad5Ref0to1) or composer.changed(keypad1Ref0to1) or composer.changed(keypad7Ref0to1)
            var rememberedValue7 = composer.rememberedValue()
            if (invalid6 || rememberedValue7 === Composer.Empty) {
                val value = ConstrainKeypad4(keypad5Ref0to1, keypad1Ref0to1, keypad7Ref0to1)
                composer.updateRememberedValue(value)
                rememberedValue7 = value
            }
            composer.endReplaceableGroup()
            val keypad4Modifier = with(scope) { Modifier.constrainAs(keypad4Ref0to1, rememberedValue7 as ConstrainScope.() -> Unit) }
            PinActionButton(
                modifier = keypad4Modifier,
                keypadText = "4",
                onClick = AddPinDigit4(viewModel)
            )
            composer.startReplaceableGroup(511388516)
            // Key 5 depends only on the refs of keys 4 and 6, mirroring how key 2 is handled in
            // the row above.
            val invalid7 = composer.changed(keypad4Ref0to1) or composer.changed(keypad6Ref0to1)
            var rememberedValue8 = composer.rememberedValue()
            if (invalid7 || rememberedValue8 === Composer.Empty) {
                val value = ConstrainKeypad5(keypad4Ref0to1, keypad6Ref0to1)
                composer.updateRememberedValue(value)
                rememberedValue8 = value
            }
            composer.endReplaceableGroup()
            val keypad5Modifier = with(scope) { Modifier.constrainAs(keypad5Ref0to1, rememberedValue8 as ConstrainScope.() -> Unit) }
            PinActionButton(
                modifier = keypad5Modifier,
                keypadText = "5",
                onClick = AddPinDigit5(viewModel)
            )
            composer.startReplaceableGroup(-568225417)
            // Key 6 follows the same pattern as key 3, using orientation, the guideline and the
            // refs of keys 5 and 4.
            val changed2 = (composer.changed(landscapeOrientation) or false) or
                    (composer.changed(widthPercentGuideline) or
                            (composer.changed(keypad5Ref0to1)) or
                            (composer.changed(keypad4Ref0to1)) or
                            false)
            var rememberedValue9 = composer.rememberedValue()
            if (changed2 || rememberedValue9 === Composer.Empty) {
                val value = Key6Constraints(
                    landscapeOrientation, widthPercentGuideline, keypad5Ref0to1, keypad4Ref0to1
                )
                composer.updateRememberedValue(value)
                rememberedValue9 = value
            }
            composer.endReplaceableGroup()
            val keypad6Modifier = with(scope) { Modifier.constrainAs(keypad6Ref0to1, rememberedValue9 as ConstrainScope.() -> Unit) }
            PinActionButton(
                modifier = keypad6Modifier,
                keypadText = "6",
                onClick = Key6Action(viewModel)
            )
            composer.startReplaceableGroup(1618982084)
            // Key 7 is tied to clearRef in the row below, and the clear key's block in turn
            // references keypad7Ref0to1, so the two refs constrain each other.
            val invalid8 = composer.changed(keypad8Ref0to1) or composer.changed(keypad4Ref0to1) or composer.changed(clearRef)
            var rememberedValue10 = composer.rememberedValue()
            if (invalid8 || rememberedValue10 === Composer.Empty) {
                val value = Key7Constraints(keypad8Ref0to1, keypad4Ref0to1, clearRef)
                composer.updateRememberedValue(value)
                rememberedValue10 = value
            }
            composer.endReplaceableGroup()
            val keypad7Modifier = with(scope) { Modifier.constrainAs(keypad7Ref0to1, rememberedValue10 as ConstrainScope.() -> Unit) }
            PinActionButton(
                modifier = keypad7Modifier,
                keypadText = "7",
                onClick = Key7Action(viewModel)
            )
            composer.startReplaceableGroup(511388516)
            // Key 8 depends only on the refs of keys 7 and 9.
            val invalid9 = composer.changed(keypad7Ref0to1) or composer.changed(keypad9Ref0to1)
            var rememberedValue11 = composer.rememberedValue()
            if (invalid9 || rememberedValue11 === Composer.Empty) {
                val value = Key8Constraints(keypad7Ref0to1, keypad9Ref0to1)
                composer.updateRememberedValue(value)
                rememberedValue11 = value
            }
            composer.endReplaceableGroup()
            val keypad8Modifier = with(scope) { Modifier.constrainAs(keypad8Ref0to1, rememberedValue11 as ConstrainScope.() -> Unit) }
            PinActionButton(
                modifier = keypad8Modifier,
                keypadText = "8",
                onClick = Key8Action(viewModel)
            )
            composer.startReplaceableGroup(-568225417)
            // Key 9 uses orientation, the guideline and the refs of keys 8 and 7, matching the
            // last key of the two rows above.
            val changed3 = (composer.changed(landscapeOrientation) or false) or
                    (composer.changed(widthPercentGuideline) or
                            (composer.changed(keypad8Ref0to1)) or
                            (composer.changed(keypad7Ref0to1)) or
                            false)
            var rememberedValue12 = composer.rememberedValue()
            if (changed3 || rememberedValue12 === Composer.Empty) {
                val value = Key9Constraints(
                    landscapeOrientation, widthPercentGuideline, keypad8Ref0to1, keypad7Ref0to1
                )
                composer.updateRememberedValue(value)
                rememberedValue12 = value
            }
            composer.endReplaceableGroup()
            val keypad9Modifier = with(scope) { Modifier.constrainAs(keypad9Ref0to1, rememberedValue12 as ConstrainScope.() -> Unit) }
            PinActionButton(
                modifier = keypad9Modifier,
                keypadText = "9",
                onClick = Key9Action(viewModel)
            )
            composer.startReplaceableGroup(-568225417)
            // The clear key's block is rebuilt when orientation or the refs of zero, key 7 or the
            // separator change, so it links the keypad to the separator below.
            val invalid10 = composer.changed(zeroRef) or composer.changed(keypad7Ref0to1) or composer.changed(landscapeOrientation) or composer.changed(separatorRef)
            var rememberedValue13 = composer.rememberedValue()
            if (invalid10 || rememberedValue13 === Composer.Empty) {
                val value = ClearKeyConstraints(
                    zeroRef, keypad7Ref0to1, landscapeOrientation, separatorRef
                )
                composer.updateRememberedValue(value)
                rememberedValue13 = value
            }
            composer.endReplaceableGroup()
            val clearModifier = with(scope) { Modifier.constrainAs(clearRef, rememberedValue13 as ConstrainScope.() -> Unit) }
            // The clear key passes both a text resource and an image resource to PinActionButton,
            // unlike the digit keys, which pass text only.
            PinActionButton(
                modifier = clearModifier,
                keypadText = stringResource(id = R.string.acc_pin_clear),
                keypadImage = R.drawable.ic_pinpad_close,
                onClick = ClearKeyAction(viewModel)
            )
            composer.startReplaceableGroup(511388516)
            // The zero key sits between the clear and confirm refs and depends only on those two.
            val invalid11 = composer.changed(clearRef) or composer.changed(confirmRef)
            var rememberedValue14 = composer.rememberedValue()
            if (invalid11 || rememberedValue14 === Composer.Empty) {
                val value = Key0Constraints(clearRef, confirmRef)
                composer.updateRememberedValue(value)
                rememberedValue14 = value
            }
            composer.endReplaceableGroup()
            val zeroModifier = with(scope) { Modifier.constrainAs(zeroRef, rememberedValue14 as ConstrainScope.() -> Unit) }
            PinActionButton(
                modifier = zeroModifier,
                keypadText = "0",
                onClick = Key0Action(viewModel)
            )
            composer.startReplaceableGroup(-568225417)
            // The confirm key's block uses orientation, the guideline and the refs of zero and
            // clear.
            val changed4 = (composer.changed(landscapeOrientation) or false) or
                    (composer.changed(widthPercentGuideline) or
                            (composer.changed(zeroRef)) or
                            (composer.changed(clearRef)) or
                            false)
            var rememberedValue15 = composer.rememberedValue()
            if (changed4 || rememberedValue15 === Composer.Empty) {
                val value = PinCodeKeypadZeroConstraints(
                    landscapeOrientation, widthPercentGuideline, zeroRef, clearRef
                )
                composer.updateRememberedValue(value)
                rememberedValue15 = value
            }
            composer.endReplaceableGroup()
            val confirmModifier = with(scope) { Modifier.constrainAs(confirmRef, rememberedValue15 as ConstrainScope.() -> Unit) }
            // The confirm key is the only key whose action receives more than viewModel: it also
            // gets the tracked screen, the progress callback and the PIN state holder.
            PinActionButton(
                modifier = confirmModifier,
                keypadText = stringResource(id = R.string.acc_pin_submit),
                keypadImage = R.drawable.ic_pinpad_checkmark,
                onClick = PinApplyClickAction(screen, showProgress, viewModel, stateDelegate)
            )
            composer.startReplaceableGroup(-568225417)
            // The separator's block depends on orientation, the guideline and the refs of footer,
            // clear and disclaimer, so changes to any of them rebuild it.
            val invalid13 = composer.changed(landscapeOrientation) or composer.changed(widthPercentGuideline) or composer.changed(footerRef) or composer.changed(clearRef) or composer.changed(disclaimerRef)
            var rememberedValue16 = composer.rememberedValue()
            if (invalid13 || rememberedValue16 === Composer.Empty) {
                val value = PinCodeBrandConstraints(
                    landscapeOrientation, widthPercentGuideline, footerRef, clearRef, disclaimerRef
                )
                composer.updateRememberedValue(value)
                rememberedValue16 = value
            }
            composer.endReplaceableGroup()
            val separatorModifier = with(scope) { Modifier.constrainAs(separatorRef, rememberedValue16 as ConstrainScope.() -> Unit) }
            Divider(
                modifier = separatorModifier
                    .padding(horizontal = dimensionResource(id = R.dimen.pin_content_margin)),
                color = ASBTheme.colors.onSurfaceLight
            )
            composer.startReplaceableGroup(1618982084)
            // The disclaimer is placed from the separator's ref and the guideline and is rebuilt
            // when orientation changes.
            val invalid14 = composer.changed(landscapeOrientation) or composer.changed(separatorRef) or composer.changed(widthPercentGuideline)
            var rememberedValue17 = composer.rememberedValue()
            if (invalid14 || rememberedValue17 === Composer.Empty) {
                val value = PinCodeDividerBottomConstraints(landscapeOrientation, separatorRef, widthPercentGuideline)
                composer.updateRememberedValue(value)
                rememberedValue17 = value
            }
            composer.endReplaceableGroup()
            val disclaimerModifier = with(scope) { Modifier.constrainAs(disclaimerRef, rememberedValue17 as ConstrainScope.() -> Unit) }
            // Bottom padding follows constrainAs, so it adds space inside the disclaimer's
            // constrained area at the screen's lower edge.
            Text(
                text = stringResource(id = R.string.pin_set_disclaimer),
                modifier = disclaimerModifier
                    .padding(bottom = dimensionResource(id = R.dimen.pin_margin_default)),
                color = ASBTheme.colors.onSurface,
                style = pinCodeType.h6
            )
            // Helpers such as the guideline changed during this pass, so the layout has to be recomputed.
            if (scope.helpersHashCode != helpersHashCode) {
                // The callback runs only when the hash differs. If the same guideline is created
                // on every pass, the hashes match and no extra layout request is made.
                onHelpersChanged()
            }
        } else {
            // When the body is skipped, the group's previous children, remembered blocks and
            // constraints stay as they are, and nothing in this method is re-emitted.
            composer.skipToGroupEnd()
        }
    }
}
