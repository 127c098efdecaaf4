/*
 * Draws an authentication screen title from a string resource as centered, medium-weight text,
 * with equal top and bottom margins and a theme-based default color.
 */
package com.torbelix.android.composables.myaccount.auth

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme

/**
 * The padding is chained onto the caller's modifier, so modifiers passed in are applied before the
 * margins.
 */
@Composable
fun AuthTitle(@StringRes titleId: Int, modifier: Modifier = Modifier, color: Color= ASBTheme.colors.onBackground) {
    // The dimension's raw number is reused as sp, so a 20dp size resource gives 20sp text.
    Text(
        stringResource(titleId),
        modifier = modifier.padding(top = dimensionResource(R.dimen.auth_margin), bottom = dimensionResource(R.dimen.auth_margin)),
        color = color,
        fontSize = dimensionResource(R.dimen.auth_title_text_size).value.sp,
        fontWeight = FontWeight.Medium,
        textAlign = TextAlign.Center
    )
}
