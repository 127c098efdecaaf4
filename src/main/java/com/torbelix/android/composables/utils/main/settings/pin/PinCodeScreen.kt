/*
 * Draws the PIN entry screen from the live state of a PinViewModel: it reads the PIN state,
 * entered length, remaining attempts, block minutes and biometric flags as Compose state, and
 * turns state and target into title and subtitle text. A ConstraintLayout places an optional top
 * bar, a card holding the PIN content, a logo centred on the card's top edge and a fingerprint
 * slot at the bottom. The card's top anchor depends on whether the top bar is shown. maskPin
 * builds a string with one mask symbol per entered digit.
 */
package com.torbelix.android.composables.utils.main.settings.pin

import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Card
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.lifecycle.viewmodel.compose.viewModel
import com.torbelix.android.composables.utils.checkLandscapeOrientation
import com.torbelix.android.fragments.main.settings.pin.PinViewModel
import com.torbelix.android.pincode.util.PinLength
import com.torbelix.android.pincode.util.PinState
import com.torbelix.android.pincode.util.PinTarget
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.utils.collectAsStateLifecycleAware
import com.torbelix.android.ui.R
import com.torbelix.android.utils.R as UtilsR

/**
 * The model defaults to viewModel(); callers can pass their own. The callbacks are only forwarded:
 * fingerprint clicks, back presses, progress display for the content, and completion when the
 * state reaches DONE.
 */
@ExperimentalAnimationApi
@Composable
fun PinCode(
    screen: TrackedScreen,
    model: PinViewModel = viewModel(),
    onFingerprintClicked: () -> Unit,
    onBackPress: () -> Unit,
    showProgress: () -> Unit,
    onDone: () -> Unit,
) {

    ConstraintLayout(modifier = Modifier
        .background(ASBTheme.colors.background)
        .fillMaxSize()) {
        // All four refs must be constrained. The fingerprint ref is always constrained, either by
        // PinFingerprint or by the empty Box.
        val (appBar, logo, card, fingerprint) = createRefs()
        // These guidelines sit at 15% and 10% of the layout height. They anchor the card's top
        // only when no top bar is shown; landscape uses the lower 10% line to leave more height.
        val guidelineTop15 = createGuidelineFromTop(.15f)
        val guidelineTop10 = createGuidelineFromTop(.10f)

        // In landscape the card's top uses the 10% guideline, and its bottom padding shrinks
        // unless the biometric enroll flag is set.
        val isLandscape = checkLandscapeOrientation(LocalConfiguration.current)

        val context = LocalContext.current

        // target is read straight from the model rather than collected, so only the flows below
        // trigger recomposition.
        val target = model.target
        // Each flow is read through a State delegate, so a new value recomposes this layout and
        // recomputes title, subtitle and constraints.
        val state by model.state.collectAsStateLifecycleAware()
        val pinLength by model.pinLength.collectAsStateLifecycleAware()
        val biometricsErrCode by model.biometricsErrCodeStateFlow.collectAsStateLifecycleAware()
        val remainingAttempts by model.remainingAttempts.collectAsStateLifecycleAware()
        val remainingBlockMinutes by model.remainingBlockMinutes.collectAsStateLifecycleAware()
        val biometricsAvailable by model.biometricsAvailableStateFlow.collectAsStateLifecycleAware()
        val shouldDisplayBiometricEnroll by model.shouldDisplayBiometricEnrollStateFlow.collectAsStateLifecycleAware()

        // onDone is called during composition, so it runs on each recomposition that sees DONE,
        // not only once.
        if (state == PinState.DONE) onDone()

        // With state BLOCKED, the title shows remainingBlockMinutes and the subtitle shows
        // remainingAttempts.
        val title = getTitleByState(state, target, remainingBlockMinutes)
        val subtitle = getSubtitleByState(state, target, pinLength, remainingAttempts, biometricsErrCode)

        // The top bar appears only when the target allows backing out and the PIN is not blocked.
        // The same condition picks the card's top link below, so the two checks must stay
        // identical.
        if (target.mayBackOut && state != PinState.BLOCKED) TopAppBar(
            modifier = Modifier
                .constrainAs(appBar) {}
                .padding(bottom = dimensionResource(id = R.dimen.pip_top_padding))
                .testTag("appbar"),
            title = { PinCodeTitle(appBar)() },
            navigationIcon = { PinCodeBackButton(appBar, onBackPress)() },

            backgroundColor = ASBTheme.colors.background
        )

        Card(
            backgroundColor = ASBTheme.colors.surface,
            elevation = dimensionResource(id = UtilsR.dimen.elevation_high),
            modifier = Modifier
                .constrainAs(card) {
                    bottom.linkTo(fingerprint.top)
                    // Example: in portrait, with a target that cannot back out, the card's top
                    // goes to the 15% guideline. In landscape it goes to the 10% guideline.
                    if (target.mayBackOut && state != PinState.BLOCKED) top.linkTo(appBar.bottom)
                    else top.linkTo(if (isLandscape) guidelineTop10 else guidelineTop15)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    // The card's content fills it, so the card takes the room between its links.
                    height = Dimension.fillToConstraints
                }
                .padding(
                    start = dimensionResource(id = R.dimen.pin_margin_default),
                    end = dimensionResource(id = R.dimen.pin_margin_default),
                    bottom = if (isLandscape && !shouldDisplayBiometricEnroll) dimensionResource(id = R.dimen.no_elevation_card) else dimensionResource(id = R.dimen.pin_margin_default)
                )
        ) {
            // pinLength, biometricsErrCode and state are passed through rememberUpdatedState. The
            // content therefore holds State objects that always return the latest value, even
            // inside effects it started earlier.
            PinCodeContent(
                isLandscape,
                title,
                subtitle,
                context,
                rememberUpdatedState(pinLength),
                rememberUpdatedState(biometricsErrCode),
                model,
                screen,
                showProgress,
                rememberUpdatedState(state)
            )
        }
        // Both vertical links go to card.top and both horizontal links go to the card's sides, so
        // the logo is centred on the card's top edge and half overlaps it.
        Image(
            painter = painterResource(id = UtilsR.drawable.ic_logo),
            contentDescription = null,
            modifier = Modifier
                .constrainAs(logo) {
                    top.linkTo(card.top)
                    bottom.linkTo(card.top)
                    start.linkTo(card.start)
                    end.linkTo(card.end)
                }
                .size(dimensionResource(id = R.dimen.pin_handle_size))
        )

        // The fingerprint, or an empty Box in its place, sits at the bottom centre, so the card's
        // bottom link to fingerprint.top always resolves.
        if (biometricsAvailable == true && target.mayUseBiometricAuth) PinFingerprint(
            modifier = Modifier
                .constrainAs(fingerprint, PinCodeParentConstraints)
                .padding(dimensionResource(id = R.dimen.pin_margin_default)),
            onClick = { onFingerprintClicked() }
        )
        else Box(
            modifier = Modifier
                .constrainAs(fingerprint, PinCodeParentConstraints)
                .padding(dimensionResource(id = R.dimen.pin_margin_default))
        )
    }
}

/**
 * One mask symbol is appended per digit. For example, size 4 gives four symbols, while 0 or a
 * negative size gives an empty string because 1..size is then empty.
 */
fun maskPin(size: Int): String {
    var mask = ""
    for (i in 1..size) mask += "\u25C9"
    return mask
}

/**
 * Any state without a branch gives an empty title, and so does CHECK_PIN with a target other than
 * CHANGE, CHECK or RESET.
 */
@Composable
private fun getTitleByState(state: PinState, target: PinTarget, remainingBlockMinutes: Int = 0): String {
    var title = ""
    when (state) {
        PinState.SET_PIN -> title = stringResource(id = R.string.set_pin_msg_enroll)
        PinState.CONFIRM_PIN -> title = stringResource(id = R.string.set_pin_msg_confirm)
        PinState.CHECK_PIN -> title = when (target) {
            PinTarget.CHANGE -> stringResource(id = R.string.set_pin_msg_change)
            PinTarget.CHECK -> stringResource(id = R.string.set_pin_msg_default)
            PinTarget.RESET -> stringResource(id = R.string.set_pin_msg_reset)
            else -> ""
        }
        PinState.CHECK_PIN_FAIL -> title = stringResource(id = R.string.set_pin_msg_mismatch)
        PinState.CHECK_FINGERPRINT -> title = stringResource(id = R.string.set_pin_msg_default)
        // remainingBlockMinutes both selects the plural form for the current locale and fills the
        // format argument. For example, 1 and 5 can select different wordings.
        PinState.BLOCKED -> title = LocalContext.current.resources.getQuantityString(
            R.plurals.set_pin_msg_blocked,
            remainingBlockMinutes,
            remainingBlockMinutes
        )
        else -> {}
    }
    return title
}

/**
 * Any state without a branch gives an empty subtitle. CHECK_PIN gives an empty subtitle unless the
 * target is RESET.
 */
@Composable
private fun getSubtitleByState(
    state: PinState,
    target: PinTarget,
    pinLength: Int,
    remainingAttempts: Int = 0,
    biometricsErrCode: Int
): String {
    var subtitle = ""
    when (state) {
        // The checks run top down and the first match wins. A length of 0 always shows the initial
        // text; otherwise the first PinLength size above the length picks the strength text, and
        // reaching MODERATE.size gives strong.
        PinState.SET_PIN -> subtitle = when {
            pinLength == 0 -> stringResource(id = R.string.strength_initial_clean)
            pinLength < PinLength.SHORT.size -> stringResource(id = R.string.strength_too_short)
            pinLength < PinLength.WEAK.size -> stringResource(id = R.string.strength_weak)
            pinLength < PinLength.MODERATE.size -> stringResource(id = R.string.strength_moderate)
            else -> stringResource(id = R.string.strength_strong)
        }
        PinState.CHECK_PIN -> if (target == PinTarget.RESET) subtitle = stringResource(id = R.string.strength_reset)
        // Error codes 13 and 10 show no message
        PinState.CHECK_FINGERPRINT_FAIL -> subtitle = when (biometricsErrCode) {
            // Codes 7 and 9 share the failed text, 13 and 10 give an empty subtitle, and every
            // other code shows the generic error text.
            7 -> stringResource(id = R.string.strength_fingerprint_failed)
            13 -> ""
            9 -> stringResource(id = R.string.strength_fingerprint_failed)
            10 -> ""
            else -> stringResource(id = R.string.strength_fingerprint_error)
        }
        // remainingAttempts fills the string's format argument and defaults to 0 if not given.
        PinState.BLOCKED -> subtitle = stringResource(id = R.string.strength_blocked, remainingAttempts)
        else -> {}
    }
    return subtitle
}
