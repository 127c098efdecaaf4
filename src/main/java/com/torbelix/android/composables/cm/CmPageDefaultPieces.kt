package com.torbelix.android.composables.cm

import android.text.SpannableStringBuilder
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.intl.Locale
import androidx.compose.ui.text.toUpperCase
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import com.torbelix.android.composables.commons.LinkifyString
import com.torbelix.android.composables.commons.RoundedButton
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.cmPageType

// The default CM page's pieces, used by CmPageDefault.kt.

/** The default page's spacing: the number of steps of each size (xs 4dp, s 8dp, m 12dp); "less" ones are that many dp. */
@Suppress("ClassName", "ObjectPropertyName")
internal object cmPageDimens {
    val space1_xs = 4.dp
    val space2_xs = 8.dp
    val space3_5_xs = 14.dp
    val space5_xs = 20.dp
    val space2_s = 16.dp
    val space2_m = 24.dp
    val spaceLess1_5 = 1.5.dp
    val spaceLess2 = 2.dp
}

@Suppress("ClassName")
internal object constants {
    const val emptyString = ""
}

/** The page's header: its picture over its upper-case title, on the header colour (critical when none is given). */
@Composable
fun CmPageIconHeader(modifier: Modifier = Modifier, itemDrawable: Painter?, headerTitle: String?, background: Color?) {
    Column(
        modifier = modifier.background(background ?: ASBTheme.colors.critical),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        itemDrawable?.let { Image(painter = it, contentDescription = null, contentScale = ContentScale.Fit) }
        Text(text = headerTitle?.toUpperCase(Locale.current) ?: "", color = ASBTheme.colors.background, style = cmPageType.h1)
    }
}

/** The page's title; [width] is the guideline the caller keeps it left of (none in portrait). */
@Composable
fun CmPageDefaultTitle(modifier: Modifier = Modifier, title: String?, width: ConstraintLayoutBaseScope.VerticalAnchor?) {
    Text(
        text = title ?: "",
        modifier = modifier.padding(horizontal = dimensionResource(R.dimen.cm_page_content_side)),
        color = ASBTheme.colors.onBackground,
        style = cmPageType.h2
    )
}

/** The page's body: the linkified resource first, then the spanned text, then the plain text. */
@Composable
fun BodyText(
    modifier: Modifier = Modifier,
    body: String?,
    spanned: SpannableStringBuilder?,
    linkyfied: Int?,
    onLinkPressed: (String) -> Unit
) {
    when {
        linkyfied != null -> LinkifyString(modifier = modifier, text = linkyfied, textSize = 16f,
            stringColor = ASBTheme.colors.onBackground, onLinkPressed = onLinkPressed)
        spanned != null -> AndroidView(factory = BodyTextViewFactory(spanned, ASBTheme.colors.onBackground.toArgb()), modifier = modifier)
        else -> Text(text = body ?: "", modifier = modifier, color = ASBTheme.colors.onBackground, style = cmPageType.body1)
    }
}

/** The actions side by side at the end: the negative one as a text, then the positive button; an empty text leaves its action out. */
@Composable
fun CmPageDefaultActionsLabeled(
    modifier: Modifier = Modifier,
    btnNegativeText: String?,
    btnPositiveText: String?,
    onNegativeBnt: () -> Unit,
    onPositiveBnt: () -> Unit
) {
    Row(modifier = modifier, horizontalArrangement = Arrangement.End, verticalAlignment = Alignment.CenterVertically) {
        if (!btnNegativeText.isNullOrEmpty()) CmPageDefaultNegativeText(btnNegativeText, onNegativeBnt)
        if (!btnPositiveText.isNullOrEmpty()) CmPageDefaultPositiveButton(Modifier, btnPositiveText, onPositiveBnt)
    }
}

/** The actions stacked: the full-width positive button over the negative text; an empty text leaves its action out. */
@Composable
fun CmPageDefaultActionsBox(
    modifier: Modifier = Modifier,
    btnNegativeText: String?,
    btnPositiveText: String?,
    onNegativeBnt: () -> Unit,
    onPositiveBnt: () -> Unit
) {
    Column(modifier = modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        if (!btnPositiveText.isNullOrEmpty()) CmPageDefaultPositiveButton(Modifier.fillMaxWidth(), btnPositiveText, onPositiveBnt)
        if (!btnNegativeText.isNullOrEmpty()) CmPageDefaultNegativeText(btnNegativeText, onNegativeBnt)
    }
}

/** Closes the page: the close icon when [closeText] is empty, otherwise that text as a button. */
@Composable
fun CmPageDefaultCloseButton(modifier: Modifier = Modifier, closeText: String, onClose: () -> Unit) {
    if (closeText.isEmpty()) {
        IconButton(onClick = onClose, modifier = modifier.size(dimensionResource(R.dimen.icon_size_large))) {
            Icon(painter = painterResource(R.drawable.ic_close), contentDescription = stringResource(R.string.acc_close),
                tint = ASBTheme.colors.onBackground)
        }
    } else {
        TextButton(onClick = onClose, modifier = modifier) {
            Text(text = closeText, color = ASBTheme.colors.onBackground, style = cmPageType.caption)
        }
    }
}

@Composable
private fun CmPageDefaultPositiveButton(modifier: Modifier, text: String, onClick: () -> Unit) = RoundedButton(
    modifier = modifier,
    text = text,
    textPadding = dimensionResource(R.dimen.actionbutton_padding),
    shape = RoundedCornerShape(dimensionResource(R.dimen.cm_page_radius)),
    onClick = onClick
)

@Composable
private fun CmPageDefaultNegativeText(text: String, onClick: () -> Unit) = Text(
    text = text,
    modifier = Modifier
        .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = onClick)
        .padding(horizontal = dimensionResource(R.dimen.cm_page_button_vpad), vertical = dimensionResource(R.dimen.cm_page_button_vpad)),
    color = ASBTheme.colors.onBackground,
    style = cmPageType.caption
)
