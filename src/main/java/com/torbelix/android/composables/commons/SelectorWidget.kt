/*
 * Draws one location selector row in a top-aligned column by passing its display parameters to
 * SelectVpnLocationWidget, with descriptionText passed as locationName. Taps reach the caller's
 * onWidget through the showLocationsList callback, so the caller owns the click action and the
 * selection flags. A preview renders one sample row with theme colors.
 */
@file:Suppress("DEPRECATION_ERROR") // RippleTheme is an error-level deprecation in the served Compose material 1.7
package com.torbelix.android.composables.commons

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ripple.RippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview

import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.GreenRippleTheme

/**
 * Because ExperimentalMaterialApi is an opt-in marker, any composable that calls SelectorWidget
 * must also opt in or be annotated the same way.
 */
@ExperimentalMaterialApi
@Composable
fun SelectorWidget(
    modifier: Modifier = Modifier,
    index: Int,
    countryCode: String? = null,
    descriptionText: String?,
    selectorScreenContentDescription: String,
    isFastestNode: Boolean = false,
    isSelectedNode: Boolean,
    selectorScreen: Boolean,
    textColor: Color,
    rippleTheme: RippleTheme,
    chevronPainter: Int?,
    iconResource: Int? = null,
    onWidget: () -> Unit
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The row fills the column's width, and index is not passed to it, so index only affects
        // the AnimatedVisibility below.
        SelectVpnLocationWidget(
            modifier = Modifier.fillMaxWidth(),
            countryCode = countryCode,
            locationName = descriptionText,
            selectorScreenContentDescription = selectorScreenContentDescription,
            isFastestNode = isFastestNode,
            selectorScreen = selectorScreen,
            isSelectedNode = isSelectedNode,
            textColor = textColor,
            rippleTheme = rippleTheme,
            iconResource = iconResource,
            chevronPainter = chevronPainter,
            showLocationsList = { onWidget() }
        )

        AnimatedVisibility(
            visible = index == 0,
            modifier = Modifier.fillMaxWidth()
        ) {
        }
    }
}

@ExperimentalMaterialApi
@Preview
@Composable
fun SelectorWidgetPreview() {
    // The sample row uses a Romanian location, index 0, no chevron and the default iconResource,
    // so both resource arguments are null.
    SelectorWidget(
        index = 0,
        descriptionText = "Bucharest (Romania)",
        countryCode = "RO",
        selectorScreenContentDescription = "",
        isFastestNode = false,
        isSelectedNode = false,
        selectorScreen = true,
        textColor = ASBTheme.colors.onBackground,
        rippleTheme = GreenRippleTheme,
        chevronPainter = null,
        onWidget = {},
    )
}
