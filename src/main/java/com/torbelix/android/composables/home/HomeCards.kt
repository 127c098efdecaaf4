package com.torbelix.android.composables.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.constraintlayout.compose.ConstraintLayout
import com.torbelix.android.foreground.cards.LoveTentaCardData
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.homeScreenCardType

/**
 * The Love Tenta card on the home screen (shown by homeScreenCards): its content,
 * hidden once either button was used; yes is the positive action, no the negative one.
 */
@Composable
fun LoveTentaCard(data: LoveTentaCardData, onYesClicked: () -> Unit, onNoClicked: () -> Unit) {
    val context = LocalContext.current
    val shouldHide = remember { mutableStateOf(false) }
    if (shouldHide.value) return
    LoveTentaCardContent(data, context, data.getContent(context) ?: "", ASBTheme.colors.onSurface.toArgb().toLong(),
        data.pageCount <= 1, shouldHide, HideCardAndRun(onNoClicked, shouldHide), 0, onYesClicked)
}

/**
 * A promo card on the home screen (shown by homeScreenCards): title and content,
 * then the promo layout's info icon (learn more) and its buttons (no: the positive action, don't
 * show again: the negative one).
 */
@Composable
fun PromoCard(
    data: com.torbelix.android.foreground.cards.PromoCard,
    onYesClicked: () -> Unit,
    onNoClicked: () -> Unit,
    onDontShowAgainClicked: () -> Unit
) {
    val context = LocalContext.current
    val shouldHide = remember { mutableStateOf(false) }
    if (shouldHide.value) return
    Column(Modifier.background(ASBTheme.colors.surface).fillMaxWidth()) {
        Text(text = data.getTitle(context) ?: "", color = ASBTheme.colors.onSurface, style = homeScreenCardType.body1)
        Text(text = data.getContent(context) ?: "", color = ASBTheme.colors.onSurface)
        ConstraintLayout(Modifier.fillMaxWidth()) {
            PromoCardLayout(this, {}, data, onYesClicked, data.pageCount <= 1, shouldHide,
                onDontShowAgainClicked, onNoClicked, context)()
        }
    }
}
