package com.torbelix.android.composables.globalsettings.about

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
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
import androidx.compose.ui.unit.dp

import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.aboutType

@Composable
fun LazyItemScope.AboutFooter() {
    Column(verticalArrangement = Arrangement.Top) {
        // fillMaxWidth followed by wrapContentWidth centers the image: the first takes the full
        // width and the second shrinks the image back to its own width inside that space. A null
        // contentDescription marks the image as decorative for accessibility services.
        Image(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentWidth(Alignment.CenterHorizontally)
                .padding(
                    horizontal = 0.dp,
                    vertical = dimensionResource(id = R.dimen.spc_content_side)
                )
                .testTag("icon_brandname"),
            painter = painterResource(id = R.drawable.ic_icon_brandname),
            contentDescription = null,
            alignment = Alignment.Center
        )
        // This align is the ColumnScope modifier, so it centers the text horizontally within the
        // Column. The vertical padding comes from a different dimension than the image's.
        Text(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(
                    horizontal = 0.dp,
                    vertical = dimensionResource(
                        id = R.dimen.gs_padding_header
                    )
                )
                .testTag("copyright"),
            text = stringResource(id = R.string.about_copyright),
            color = ASBTheme.colors.onBackground,
            style = aboutType.h2
        )
    }
    }
