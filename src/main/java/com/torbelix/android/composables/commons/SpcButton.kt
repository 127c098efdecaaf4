/*
 * Draws a settings icon button and, when a browser VPN location is active, overlays a small flag
 * badge in its bottom-end corner. The selected location comes from a StateFlow collected with
 * lifecycle awareness. Its country short code is turned into a flag model, which is handed to
 * RemoteGlideImage from the sibling file. The preview at the end renders the button with a null
 * location and the VPN off.
 */
package com.torbelix.android.composables.commons

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.tooling.preview.Preview
import com.torbelix.android.metafs.bitmap.RemoteImageModel
import com.torbelix.android.repo.main.models.ZoneModel
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.utils.LocationFlagUtils
import com.torbelix.android.utils.collectAsStateLifecycleAware
import com.torbelix.android.vpn.Location
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

@Composable
fun SpcButton(
    modifier: Modifier = Modifier,
    browserVpnLocationStateFlow: StateFlow<Location?>,
    browserVpnOn: Boolean,
    zoneModel: ZoneModel?,
    vpnAvailable: Boolean,
) {
    // Each new emission of the flow triggers recomposition, so the badge follows the current
    // location.
    val selectedLocation by browserVpnLocationStateFlow.collectAsStateLifecycleAware()
    val context = LocalContext.current
    // A badge model exists only when a zone model is present, the VPN is on, and the lookup does
    // not return its -1 default. The lookup runs twice with the same arguments, once to test the
    // result and once to keep it.
    val flagModel = if (zoneModel != null && browserVpnOn && LocationFlagUtils.getFlagModel(
            selectedLocation?.countryShort, -1
        ) != -1
    ) {
        LocationFlagUtils.getFlagModel(
            selectedLocation?.countryShort, -1
        )
    } else {
        null
    }

    // clearAndSetSemantics discards the children's semantics, so screen readers announce only the
    // acc_spc string, not the icon or the badge.
    Box(
        modifier = modifier
            .clearAndSetSemantics {
                contentDescription = context.getString(R.string.acc_spc)
            },
        contentAlignment = Alignment.Center
    ) {

        Box(
            modifier = Modifier
                .size(
                    dimensionResource(id = R.dimen.homepage_inner_box)
                )
                .align(Alignment.Center)
        ) {
            val size = dimensionResource(id = R.dimen.homepage_header_button_size)
            Icon(
                painter = painterResource(id = R.drawable.ic_settings),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.Center)
                    .size(size),
                tint = ASBTheme.colors.onBackground
            )

            // A non-null flagModel already implies that the VPN is on and a zone model exists.
            // This check adds only the availability condition.
            if (vpnAvailable && flagModel != null) {
                val flagSize = dimensionResource(id = R.dimen.spc_button_badge_size)
                RemoteGlideImage(
                    modifier = Modifier
                        .size(flagSize)
                        .align(Alignment.BottomEnd),
                    remoteUrl = if (flagModel is String) RemoteImageModel(flagModel) else flagModel
                )
            }
        }
    }
}

@Composable
@Preview
fun SpcButtonPreview() {
    // Because browserVpnOn is false, flagModel is null, so only the icon appears even though
    // vpnAvailable is true.
    SpcButton(
        browserVpnLocationStateFlow = MutableStateFlow(null),
        browserVpnOn = false,
        zoneModel = ZoneModel.blank(),
        vpnAvailable = true
    )
}
