/*
 * Holds prebuilt composable lambdas as fields of two nested objects, one for each page layout
 * file, so callers reuse one lambda instance rather than writing a new one at each use. Each
 * object keeps portrait and landscape versions of a mute checkbox slot and a close icon slot, plus
 * preview content that renders its page with fixed string resources and no-op callbacks. The
 * checkbox slots take AnimatedVisibilityScope as receiver, so they fit where AnimatedVisibility
 * expects its content. Every field is a val with no mutable state, so no call order is needed.
 */
package com.torbelix.android.composables.cm

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme

/**
 * Nested objects group the lambdas by the page that uses them, so the same field names can exist
 * in both without clashing.
 */
object ComposableSingletons {

    // Shared composable lambdas used by CmPage.kt
    object CmPage {  // not CmPageKt: the Compose compiler names its own singletons of CmPage.kt ComposableSingletons$CmPageKt
        /**
         * The scope receiver is only there to match the slot type; the body ignores it and just
         * shows CheckboxMute.
         */
        internal val portraitMuteCheckbox: @Composable AnimatedVisibilityScope.() -> Unit = {
            CheckboxMute()
        }

        /**
         * The content description comes from acc_close for accessibility, and the tint is read
         * from ASBTheme during composition, so it follows the current theme.
         */
        internal val portraitCloseIcon: @Composable () -> Unit = {
            Icon(
                painterResource(R.drawable.ic_close),
                stringResource(R.string.acc_close),
                tint = ASBTheme.colors.onBackground
            )
        }

        /**
         * Same body as portraitMuteCheckbox but a separate instance, since each use site refers to its own
         * name.
         */
        internal val landscapeMuteCheckbox: @Composable AnimatedVisibilityScope.() -> Unit = {
            CheckboxMute()
        }

        /**
         * Matches portraitCloseIcon exactly; a change to the close icon's look has to be made in
         * all four close-icon fields here.
         */
        internal val landscapeCloseIcon: @Composable () -> Unit = {
            Icon(
                painterResource(R.drawable.ic_close),
                stringResource(R.string.acc_close),
                tint = ASBTheme.colors.onBackground
            )
        }

        // Preview content for the landscape layout
        internal val landscapePreviewContent: @Composable () -> Unit = {
            CmPageLandscape(
                titleText = stringResource(R.string.context_censored_subtitle),
                bodyText = stringResource(R.string.context_censored_descr),
                spannedBody = null,
                linkyfiedBody = null,
                btnNegativeText = stringResource(R.string.context_wifi_alert_vpn_on),
                btnPositiveText = stringResource(R.string.context_vpn_keep_location),
                mutable = false,
                closeable = true,
                onPositiveBnt = {},
                onClose = {},
                onNegativeBnt = {},
                onLinkPressed = {}
            )
        }
    }

    // Shared composable lambdas used by CmPageDefault.kt
    object CmPageDefault {
        /**
         * Same body as CmPage.portraitMuteCheckbox, kept as this object's own instance.
         */
        internal val portraitMuteCheckbox: @Composable AnimatedVisibilityScope.() -> Unit = {
            CheckboxMute()
        }

        /**
         * Same icon, description and tint as the other close-icon fields.
         */
        internal val portraitCloseIcon: @Composable () -> Unit = {
            Icon(
                painterResource(R.drawable.ic_close),
                stringResource(R.string.acc_close),
                tint = ASBTheme.colors.onBackground
            )
        }

        /**
         * Landscape counterpart of portraitMuteCheckbox in this object, with the same body.
         */
        internal val landscapeMuteCheckbox: @Composable AnimatedVisibilityScope.() -> Unit = {
            CheckboxMute()
        }

        /**
         * Identical to portraitCloseIcon above, kept separate for the landscape slot.
         */
        internal val landscapeCloseIcon: @Composable () -> Unit = {
            Icon(
                painterResource(R.drawable.ic_close),
                stringResource(R.string.acc_close),
                tint = ASBTheme.colors.onBackground
            )
        }

        // Preview content for the default layout
        internal val previewContent: @Composable () -> Unit = {
            CmPage(
                headerText = stringResource(R.string.context_censored_title),
                headerDrawable = painterResource(R.drawable.cm_perm_storage),
                titleText = stringResource(R.string.context_censored_subtitle),
                bodyText = stringResource(R.string.context_censored_descr),
                spannedBody = null,
                linkyfiedBody = null,
                btnNegativeText = stringResource(R.string.context_wifi_alert_vpn_on),
                btnPositiveText = stringResource(R.string.context_vpn_keep_location),
                mutable = false,
                closeable = true,
                headerColor = null,
                onPositiveBnt = {},
                onClose = {},
                onNegativeBnt = {},
                onLinkPressed = {}
            )
        }
    }
}
