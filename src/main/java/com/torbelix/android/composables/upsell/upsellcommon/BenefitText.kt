/*
 * Shows one string resource as Text in ASBTheme's onBackground color with the body1 style of
 * proTypeBenefitText, plus a preview wrapping it in MaterialTheme.
 */
package com.torbelix.android.composables.upsell.upsellcommon

import androidx.annotation.StringRes
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.proTypeBenefitText

@Composable
fun BenefitText(modifier: Modifier, @StringRes id: Int) {
    // The id is resolved against the current configuration, so the text follows the device
    // language.
    val text = stringResource(id = id)
    Text(
        text = text,
        modifier = modifier,
        color = ASBTheme.colors.onBackground,
        style = proTypeBenefitText.body1
    )
}

@Preview
@Composable
fun PreviewBenefitText() {
    MaterialTheme {
        BenefitText(Modifier, R.string.network_title)
    }
}
