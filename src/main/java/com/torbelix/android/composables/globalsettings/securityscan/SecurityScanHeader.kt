/*
 * Draws the header of the security scan screen in Compose and picks a landscape or portrait
 * ConstraintLayout from a flag. The entry composable turns the integer progress into an animated
 * float and passes it unchanged to the chosen layout, together with the labels, colors and
 * callbacks. Both layouts stack three ImageView-backed views on the centre of the start-scan
 * button. Around them they place the last-scan, status, IP, location and ISP texts, and they show
 * an upgrade button only while isPro is false. A preview renders the portrait variant, and a plain
 * helper starts a scale-and-fade animation on a pulse ImageView with an end action attached.
 */
package com.torbelix.android.composables.globalsettings.securityscan

import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.ConstraintLayout
import com.torbelix.android.composables.commons.SpannableTextColor
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.securityScanType

/**
 * Entry point for the header: it owns the progress animation, so both layouts get the same
 * animated value and only the arrangement differs between them.
 */
@ExperimentalMaterialApi
@Composable
fun SecurityScanHeader(
    modifier: Modifier = Modifier,
    progressStatus: Int,
    lastScanLabel: String,
    ipAddressLabel: String,
    locationLabel: String,
    ispLabel: String,
    scanStatusLabel: String,
    scanStatusColor: Color?,
    isPro: Boolean,
    scanFailed: Boolean,
    scanBtnEnabled: Boolean,
    landscapeOrientation: Boolean,
    backgroundColor: Color,
    onUpgrade: () -> Unit,
    onStartScan: () -> Unit,
) {

    // Each new progressStatus starts a 250 ms tween with no delay from the current animated value,
    // so the button sees the values in between. The value is not rescaled: 20 becomes 20f and a
    // change to 40 passes through values such as 30f on the way.
    val progress by animateFloatAsState(
        targetValue = progressStatus.toFloat(),
        tween(250, 0, FastOutSlowInEasing)
    )

    // landscapeOrientation only chooses the arrangement; both branches receive the same arguments
    // in the same order.
    if (landscapeOrientation) {
        // The arguments are positional, so reordering the layout function's parameters would
        // silently swap same-typed values such as the five String labels or the two Booleans
        // scanFailed and scanBtnEnabled.
        SecurityScanHeaderLandscape(
            modifier, lastScanLabel, ipAddressLabel, locationLabel, ispLabel, scanStatusLabel,
            scanStatusColor, isPro, scanFailed, progress, scanBtnEnabled, backgroundColor, onUpgrade, onStartScan
        )
    } else {
        SecurityScanHeaderPortrait(
            modifier, lastScanLabel, ipAddressLabel, locationLabel, ispLabel, scanStatusLabel,
            scanStatusColor, isPro, scanFailed, progress, scanBtnEnabled, backgroundColor, onUpgrade, onStartScan
        )
    }
}

/**
 * Landscape arrangement: the scan button and status text sit in the left half, and the last-scan,
 * IP, location and ISP lines plus the upgrade button are stacked to the right of the button.
 */
@ExperimentalMaterialApi
@Composable
fun SecurityScanHeaderLandscape(
    modifier: Modifier = Modifier,
    lastScanLabel: String,
    ipAddressLabel: String,
    locationLabel: String,
    ispLabel: String,
    scanStatusLabel: String,
    scanStatusColor: Color?,
    isPro: Boolean,
    scanFailed: Boolean,
    animationProgress: Float,
    scanBtnEnabled: Boolean,
    backgroundColor: Color,
    onUpgrade: () -> Unit,
    onStartScan: () -> Unit,
) {
    // The caller's modifier is applied first. Background comes before padding, so the padded edge
    // is painted too, and the bottom padding uses the larger spacing.
    ConstraintLayout(
        modifier = modifier.then(Modifier
            .background(backgroundColor)
            .padding(
                start = dimensionResource(id = R.dimen.spc_content_padding),
                top = dimensionResource(id = R.dimen.spc_content_padding),
                end = dimensionResource(id = R.dimen.spc_content_padding),
                bottom = dimensionResource(id = R.dimen.spc_content_padding_large)
            )
            .fillMaxWidth()
            .wrapContentHeight())
    ) {
        // Every ref is created here before any child is placed, so a child's constraints can name
        // a ref whose composable comes later in this block, as the ImageViews do with startScan.
        val (bottomAreaRf, lastScanLabelRf, scanView1Rf, scanView2Rf,
            scanView3Rf, startScan, securityStatusRf,
            ipAddressLabelRf, locationLabelRf, ispLabelRf, upgradeButtonRf) = createRefs()

        // Vertical guideline in the horizontal middle of the header
        val barrier = createGuidelineFromStart(0.5f)

        // These ImageViews come before the button, so they are drawn beneath it. The factory
        // creates each view once, and the empty update block means recomposition pushes nothing
        // into it.
        AndroidView(
            factory = { context -> ImageView(context) }, modifier = Modifier
                .padding(top = dimensionResource(R.dimen.spc_content_side))
                .constrainAs(scanView1Rf) { centerTo(startScan) },
            update = { }
        )
        AndroidView(
            factory = { context -> ImageView(context) }, modifier = Modifier
                .padding(top = dimensionResource(R.dimen.spc_content_side))
                .constrainAs(scanView2Rf) { centerTo(startScan) },
            update = { }
        )
        AndroidView(
            factory = { context -> ImageView(context) }, modifier = Modifier
                .padding(top = dimensionResource(R.dimen.spc_content_side))
                .constrainAs(scanView3Rf) { centerTo(startScan) },
            update = { }
        )
        // Linking start to the parent and end to the 0.5 guideline centres the button within the
        // left half of the header.
        StartScanButton(
            Modifier.padding(top = dimensionResource(R.dimen.spc_content_side))
                .constrainAs(startScan) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                    end.linkTo(barrier)
                    bottom.linkTo(bottomAreaRf.top)
                },
            scanFailed,
            scanBtnEnabled,
            animationProgress,
            onStartScan,
        )
        // Both this text and the button have their top linked to the parent top with the same
        // spc_content_side top padding, so their top edges line up.
        Text(
            modifier = Modifier
                .padding(
                    start = dimensionResource(R.dimen.spc_content_padding),
                    top = dimensionResource(R.dimen.spc_content_side),
                    end = dimensionResource(R.dimen.spc_content_padding)
                )
                .constrainAs(lastScanLabelRf) {
                    top.linkTo(parent.top)
                    start.linkTo(startScan.end)
                }
                .testTag("last_scan_info"),
            color = ASBTheme.colors.onBackground,
            style = securityScanType.h6,
            text = lastScanLabel
        )
        // A null scanStatusColor falls back to the theme's onBackground, the same color as the
        // other lines.
        Text(
            modifier = Modifier
                .padding(
                    start = dimensionResource(R.dimen.spc_content_padding),
                    top = dimensionResource(R.dimen.spc_content_padding),
                    end = dimensionResource(R.dimen.spc_content_padding)
                )
                .constrainAs(securityStatusRf) {
                    top.linkTo(startScan.bottom)
                    centerHorizontallyTo(startScan)
                },
            color = scanStatusColor ?: ASBTheme.colors.onBackground,
            style = securityScanType.h4,
            text = scanStatusLabel
        )
        // The formatted string is built twice with the same argument, so the span ranges from
        // SpannableTextColor index into exactly the text that AnnotatedString shows. Changing one
        // call without the other would misplace the spans.
        Text(
            modifier = Modifier
                .padding(
                    start = dimensionResource(R.dimen.spc_content_padding),
                    top = dimensionResource(R.dimen.spc_content_padding_large),
                    end = dimensionResource(R.dimen.spc_content_padding)
                )
                .constrainAs(ipAddressLabelRf) {
                    top.linkTo(lastScanLabelRf.bottom)
                    start.linkTo(startScan.end)
                }
                .testTag("ip_address_info"),
            color = ASBTheme.colors.onBackground,
            style = securityScanType.h5,
            text = AnnotatedString(
                stringResource(R.string.ssp_ip_address, ipAddressLabel),
                SpannableTextColor(
                    stringResource(R.string.ssp_ip_address, ipAddressLabel), ipAddressLabel,
                    ASBTheme.colors.onBackground,
                    ASBTheme.colors.onBackgroundSecondary
                )
            )
        )
        // No top padding, so the location line sits directly under the IP line, which has the
        // large top gap.
        Text(
            modifier = Modifier
                .padding(
                    horizontal = dimensionResource(R.dimen.spc_content_padding)
                )
                .constrainAs(locationLabelRf) {
                    top.linkTo(ipAddressLabelRf.bottom)
                    start.linkTo(startScan.end)
                }
                .testTag("location_info"),
            color = ASBTheme.colors.onBackground,
            style = securityScanType.h5,
            text = AnnotatedString(
                stringResource(R.string.ssp_location, locationLabel),
                SpannableTextColor(
                    stringResource(R.string.ssp_location, locationLabel), locationLabel,
                    ASBTheme.colors.onBackground,
                    ASBTheme.colors.onBackgroundSecondary
                )
            )
        )
        // Only the ISP line has bottom padding, which sets the gap before the upgrade button.
        Text(
            modifier = Modifier
                .padding(
                    start = dimensionResource(R.dimen.spc_content_padding),
                    end = dimensionResource(R.dimen.spc_content_padding),
                    bottom = dimensionResource(R.dimen.spc_content_side)
                )
                .constrainAs(ispLabelRf) {
                    top.linkTo(locationLabelRf.bottom)
                    start.linkTo(startScan.end)
                }
                .testTag("isp_provider_info"),
            color = ASBTheme.colors.onBackground,
            style = securityScanType.h5,
            text = AnnotatedString(
                stringResource(R.string.ssp_isp, ispLabel),
                SpannableTextColor(
                    stringResource(R.string.ssp_isp, ispLabel), ispLabel,
                    ASBTheme.colors.onBackground,
                    ASBTheme.colors.onBackgroundSecondary
                )
            )
        )
        // Anchored under the ISP line at its start. AnimatedVisibility animates the button in or
        // out when isPro changes and hides it while isPro is true.
        AnimatedVisibility(
            modifier = Modifier
                .padding(dimensionResource(R.dimen.spc_content_padding_large))
                .constrainAs(upgradeButtonRf) {
                    top.linkTo(ispLabelRf.bottom)
                    start.linkTo(ispLabelRf.start)
                }
                .testTag("upgrade_button"),
            visible = !isPro
        ) {
            // SecurityScanLandscapeUpgradeButton is called with onUpgrade, and its result is then
            // invoked with this, the AnimatedVisibilityScope, so the button content runs inside
            // the visibility scope.
            SecurityScanLandscapeUpgradeButton(onUpgrade)(this)
        }
    }
}

/**
 * Portrait arrangement: a single centred column with the button, last scan, status and IP anchored
 * from the top, and the location, ISP and upgrade button anchored from the bottom.
 */
@ExperimentalMaterialApi
@Composable
fun SecurityScanHeaderPortrait(
    modifier: Modifier = Modifier,
    lastScanLabel: String,
    ipAddressLabel: String,
    locationLabel: String,
    ispLabel: String,
    scanStatusLabel: String,
    scanStatusColor: Color?,
    isPro: Boolean,
    scanFailed: Boolean,
    animationProgress: Float,
    scanBtnEnabled: Boolean,
    backgroundColor: Color,
    onUpgrade: () -> Unit,
    onStartScan: () -> Unit,
) {
    // Unlike landscape there is no bottom padding, so the bottom spacing comes from the children's
    // own padding.
    ConstraintLayout(
        modifier = modifier.then(Modifier
            .background(backgroundColor)
            .padding(
                start = dimensionResource(id = R.dimen.spc_content_padding),
                top = dimensionResource(id = R.dimen.spc_content_padding),
                end = dimensionResource(id = R.dimen.spc_content_padding),
            )
            .fillMaxWidth()
            .wrapContentHeight())
    ) {

        // Ten refs, one per child below; portrait has no guideline and no bottom area ref.
        val (lastScanLabelRf, scanView1Rf, scanView2Rf, scanView3Rf,
            startScan, securityStatusRf, ipAddressLabelRf,
            locationLabelRf, ispLabelRf, upgradeButtonRf) = createRefs()

        // These are stacked on the button centre the same way as in landscape, and each is drawn
        // under the button because it is emitted first.
        AndroidView(
            factory = { context -> ImageView(context) }, modifier = Modifier.padding(top = dimensionResource(R.dimen.spc_content_side))
                .constrainAs(scanView1Rf) { centerTo(startScan) },
            update = { }
        )
        AndroidView(
            factory = { context -> ImageView(context) }, modifier = Modifier.padding(top = dimensionResource(R.dimen.spc_content_side))
                .constrainAs(scanView2Rf) { centerTo(startScan) },
            update = { }
        )
        AndroidView(
            factory = { context -> ImageView(context) }, modifier = Modifier.padding(top = dimensionResource(R.dimen.spc_content_side))
                .constrainAs(scanView3Rf) { centerTo(startScan) },
            update = { }
        )
        // Horizontal position follows the status text. The chain continues status → IP → location
        // → ISP, and only the ISP line is pinned to the parent, so the whole column ends up
        // centred through that chain.
        StartScanButton(
            Modifier
                .padding(
                    top = dimensionResource(R.dimen.securityscan_component_separator_large),
                    bottom = dimensionResource(R.dimen.spc_content_side)
                )
                .constrainAs(startScan) {
                    top.linkTo(parent.top)
                    centerHorizontallyTo(securityStatusRf)
                },
            scanFailed,
            scanBtnEnabled,
            animationProgress,
            onStartScan,
        )
        Text(
            modifier = Modifier
                .padding(
                    start = dimensionResource(R.dimen.spc_content_padding),
                    top = dimensionResource(R.dimen.spc_content_side),
                    end = dimensionResource(R.dimen.spc_content_padding)
                )
                .constrainAs(lastScanLabelRf) {
                    // The top follows the third ImageView, which is centred on the button, so that
                    // view's measured height sets the gap above this line.
                    top.linkTo(scanView3Rf.bottom)
                    centerHorizontallyTo(securityStatusRf)
                }
                .testTag("last_scan_info"),
            color = ASBTheme.colors.onBackground,
            style = securityScanType.h6,
            text = lastScanLabel
        )
        Text(
            modifier = Modifier
                .padding(
                    start = dimensionResource(R.dimen.spc_content_padding),
                    top = dimensionResource(R.dimen.spc_content_padding),
                    end = dimensionResource(R.dimen.spc_content_padding)
                )
                .constrainAs(securityStatusRf) {
                    // Sits under the last-scan line and is centred on the IP line, one link in the
                    // horizontal centring chain.
                    top.linkTo(lastScanLabelRf.bottom)
                    centerHorizontallyTo(ipAddressLabelRf)
                },
            color = scanStatusColor ?: ASBTheme.colors.onBackground,
            style = securityScanType.h4,
            text = scanStatusLabel
        )
        Text(
            modifier = Modifier
                .padding(
                    start = dimensionResource(R.dimen.spc_content_padding),
                    top = dimensionResource(R.dimen.spc_content_padding_large),
                    end = dimensionResource(R.dimen.spc_content_padding)
                )
                .constrainAs(ipAddressLabelRf) {
                    // The IP line is the last one anchored from the top; the lines below it are
                    // placed from the bottom edge upward.
                    top.linkTo(securityStatusRf.bottom)
                    centerHorizontallyTo(locationLabelRf)
                }
                .testTag("ip_address_info"),
            color = ASBTheme.colors.onBackground,
            style = securityScanType.h5,
            text = AnnotatedString(
                stringResource(R.string.ssp_ip_address, ipAddressLabel),
                SpannableTextColor(
                    stringResource(R.string.ssp_ip_address, ipAddressLabel), ipAddressLabel,
                    ASBTheme.colors.onBackground,
                    ASBTheme.colors.onBackgroundSecondary
                )
            )
        )
        Text(
            modifier = Modifier
                .padding(
                    horizontal = dimensionResource(R.dimen.spc_content_padding)
                )
                .constrainAs(locationLabelRf) {
                    // Positioned from below, with its bottom on the ISP top rather than its top on
                    // the IP line, so its place depends on where the ISP line settles.
                    bottom.linkTo(ispLabelRf.top)
                    centerHorizontallyTo(ispLabelRf)
                }
                .testTag("location_info"),
            color = ASBTheme.colors.onBackground,
            style = securityScanType.h5,
            text = AnnotatedString(
                stringResource(R.string.ssp_location, locationLabel),
                SpannableTextColor(
                    stringResource(R.string.ssp_location, locationLabel), locationLabel,
                    ASBTheme.colors.onBackground,
                    ASBTheme.colors.onBackgroundSecondary
                )
            )
        )
        Text(
            modifier = Modifier
                .padding(
                    horizontal = dimensionResource(R.dimen.spc_content_padding)
                )
                .constrainAs(ispLabelRf) {
                    // This is the only portrait child tied to both horizontal parent edges, and
                    // every other centring link in the column resolves through it.
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    // Without the upgrade button the ISP line closes the header
                    if (isPro) bottom.linkTo(parent.bottom) else bottom.linkTo(upgradeButtonRf.top)
                }
                .testTag("isp_provider_info"),
            color = ASBTheme.colors.onBackground,
            style = securityScanType.h5,
            text = AnnotatedString(
                stringResource(R.string.ssp_isp, ispLabel),
                SpannableTextColor(
                    stringResource(R.string.ssp_isp, ispLabel), ispLabel,
                    ASBTheme.colors.onBackground,
                    ASBTheme.colors.onBackgroundSecondary
                )
            )
        )
        // Bottom-centre of the header. When isPro is true it is hidden, and the ISP line anchors
        // to the parent bottom directly instead of to this ref.
        AnimatedVisibility(
            modifier = Modifier
                .padding(dimensionResource(R.dimen.spc_content_padding))
                .constrainAs(upgradeButtonRf) {
                    bottom.linkTo(parent.bottom)
                    centerHorizontallyTo(parent)
                }
                .testTag("upgrade_button"),
            visible = !isPro
        ) {
            // Same call pattern as landscape: the factory result is invoked with the
            // AnimatedVisibilityScope receiver.
            SecurityScanHeaderPortraitUpgradeButton(onUpgrade)(this)
        }
    }
}

/**
 * Preview of the portrait layout with progress 20, a yellow status and isPro false, so the upgrade
 * button is shown.
 */
@ExperimentalMaterialApi
@Composable
@Preview
fun SecurityScanHeaderPortraitPreview() {
    SecurityScanHeader(
        progressStatus = 20,
        lastScanLabel = stringResource(R.string.ssp_last_scan, R.string.ssp_moment_ago),
        ipAddressLabel = stringResource(R.string.ssp_ip_address, R.string.ssp_analyze),
        locationLabel = stringResource(R.string.ssp_location, R.string.ssp_analyze),
        ispLabel = stringResource(R.string.ssp_isp, R.string.ssp_analyze),
        scanStatusLabel = stringResource(R.string.ssp_online_threats),
        scanStatusColor = Color.Yellow,
        isPro = false,
        scanFailed = false,
        scanBtnEnabled = true,
        landscapeOrientation = false,
        backgroundColor = ASBTheme.colors.background,
        onUpgrade = {},
        onStartScan = {},
    )
}

// Scales and fades the pulse view, then hands over to the end action
fun animatePulse(pulseView: ImageView, scale: Float, startDelay: Int) {
    // The runnable gets the same view and scale plus 0 and is handed to withEndAction below.
    val runnable = ScanPulseRunnable(pulseView, scale, 0)
    // ViewPropertyAnimator starts on its own without a start() call. It scales both axes to scale
    // and fades alpha to 0.2 over 1500 ms after startDelay milliseconds, and the low-tension
    // OvershootInterpolator goes slightly past the target before settling. For example, scale 2f
    // with startDelay 500 begins at 0.5 s and ends near 2.0 s, then the runnable runs. A cancelled
    // animation does not run it.
    pulseView.animate().scaleX(scale).scaleY(scale).alpha(0.2f)
        .setStartDelay(startDelay.toLong()).setDuration(1500L)
        .setInterpolator(OvershootInterpolator(0.2f))
        .withEndAction(runnable)
}
