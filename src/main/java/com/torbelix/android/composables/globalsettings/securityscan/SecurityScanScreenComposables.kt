/*
 * Builds the fixed pieces of the security scan screen as composable lambdas: a centered brand logo
 * and two section header texts. Each piece is a private lambda published through an internal val.
 * The receiver types limit where each can be invoked: the logos need a LazyItemScope, as inside a
 * lazy list item, and the headers need an AnimatedVisibilityScope, as inside an AnimatedVisibility
 * block. The two headers share padding dimensions and the subtitle2 style, and differ only in
 * string, color and test tag.
 */
package com.torbelix.android.composables.globalsettings.securityscan

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.securityScanType

/* Footer */
private val styledBrandLambda: @Composable LazyItemScope.() -> Unit = {
    Image(
        painter = painterResource(id = R.drawable.ic_icon_brandname_themed),
        contentDescription = null,
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentWidth(Alignment.CenterHorizontally)
            .padding(top = dimensionResource(id = R.dimen.securityscan_component_separator_large))
            .testTag("footer_brand_logo")
    )
}
/**
 * fillMaxWidth followed by wrapContentWidth centers the logo across the full row width. The null
 * contentDescription has accessibility services treat the logo as decorative.
 */
internal val styledBrand = styledBrandLambda

/**
 * Side padding uses one dimension for both start and end, so the text stays symmetric in
 * left-to-right and right-to-left layouts.
 */
private val attentionHeaderLambda: @Composable AnimatedVisibilityScope.() -> Unit = {
    Text(
        stringResource(id = R.string.ssp_attention),
        modifier = Modifier
            .padding(
                start = dimensionResource(id = R.dimen.scan_section_side),
                top = dimensionResource(id = R.dimen.scan_section_top),
                end = dimensionResource(id = R.dimen.scan_section_side),
                bottom = dimensionResource(id = R.dimen.scan_section_bottom)
            )
            .testTag("issues_header"),
        style = securityScanType.subtitle2,
        color = ASBTheme.colors.onBackground,
    )
}
/**
 * Tagged "issues_header" for UI tests and drawn in onBackground, unlike the shields header.
 */
internal val attentionHeader = attentionHeaderLambda

/**
 * Uses the same four padding dimensions as the attention header, so both sections line up when
 * either is shown.
 */
private val spHeaderLambda: @Composable AnimatedVisibilityScope.() -> Unit = {
    Text(
        stringResource(id = R.string.ssp_sp_shields),
        modifier = Modifier
            .padding(
                start = dimensionResource(id = R.dimen.scan_section_side),
                top = dimensionResource(id = R.dimen.scan_section_top),
                end = dimensionResource(id = R.dimen.scan_section_side),
                bottom = dimensionResource(id = R.dimen.scan_section_bottom)
            )
            .testTag("passed_header"),
        style = securityScanType.subtitle2,
        color = ASBTheme.colors.onSurface
    )
}
/**
 * Tagged "passed_header" and drawn in onSurface.
 */
internal val shieldsHeader = spHeaderLambda

/**
 * This is a separate lambda instance, so brandFooter and styledBrand are not the same object even
 * though they draw identically.
 */
private val brandFooterLambda: @Composable LazyItemScope.() -> Unit = {
    Image(
        painter = painterResource(id = R.drawable.ic_icon_brandname_themed),
        contentDescription = null,
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentWidth(Alignment.CenterHorizontally)
            .padding(top = dimensionResource(id = R.dimen.securityscan_component_separator_large))
            .testTag("footer_brand_logo")
    )
}
/**
 * Draws the same image, padding and test tag as styledBrand, so a lookup of "footer_brand_logo"
 * matches whichever of the two is on screen.
 */
internal val brandFooter = brandFooterLambda
