/*
 * Lays out the landscape refer-a-friend screen inside an existing ConstraintLayout scope: a
 * background canvas, several texts, a row with the referral code and a copy button, an image and a
 * share button. Each child gets its own reference and is tied to neighbours and a central vertical
 * guideline through constraint objects, most of them cached with remember. Both buttons follow the
 * valid flag and forward clicks to the caller. The helper hash is compared before and after
 * composing, so the caller learns when helpers changed.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE") // helpersHashCode is internal in constraintlayout-compose

package com.torbelix.android.composables.myaccount

import android.content.Context
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.referAFriendType

@Composable
fun ConstraintLayoutScope.ReferAFriendLandscapeContent(
    onHelpersChanged: () -> Unit,
    onShare: () -> Unit,
    valid: Boolean,
    context: Context,
    referralCode: String?,
    onCopyCode: () -> Unit,
) {

    // Read before reset(), which starts the scope's bookkeeping afresh, so the check at the end
    // compares against the value left by the previous composition.
    val lastKnownHelpersHashCode = helpersHashCode
    reset()

    // Because reset() ran first, refs are handed out from the start again on each recomposition,
    // so the remember keys below see matching refs.
    val (refTitle, refSubtitle, refBody, refFooter, refFooterRow, refCanvas, refImage, refShareButton) = createRefs()
    // 0.5F places the guideline at half the width from the start edge, e.g. 400 px on an 800
    // px-wide layout; the image's constraint puts it between this line and the parent's end.
    val guidelineCenter = createGuidelineFromStart(0.5F)

    // Fills the parent via ParentEdgesConstraints and draws with CanvasDivider; emitted first, so
    // children emitted after it draw over it.
    Canvas(
        modifier = Modifier
            .fillMaxSize()
            .constrainAs(refCanvas, ParentEdgesConstraints),
        onDraw = CanvasDivider
    )

    Text(
        modifier = Modifier
            .constrainAs(
                refTitle,
                remember(refSubtitle, guidelineCenter) {
                    // remember returns the same constraint object while refSubtitle and
                    // guidelineCenter are unchanged, so constrainAs gets an equal block across
                    // recompositions instead of a new one.
                    TitleConstraints(refSubtitle, guidelineCenter)
                }
            ),
        text = stringResource(R.string.myaccount_rewards_refer_friend_title),
        color = ASBTheme.colors.critical,
        style = referAFriendType.subtitle2,
    )

    Text(
        modifier = Modifier
            .constrainAs(
                refSubtitle,
                remember(refTitle, refBody, guidelineCenter) {
                    // Depends on both neighbouring refs and the guideline, so a new object is
                    // built only when one of those three keys changes.
                    BodyConstraints(refTitle, refBody, guidelineCenter)
                }
            ),
        text = stringResource(R.string.myaccount_rewards_refer_friend_subtitle),
        color = ASBTheme.colors.onBackground,
        style = referAFriendType.body2,
        textAlign = TextAlign.Center,
    )

    Text(
        modifier = Modifier
            .constrainAs(
                refBody,
                remember(refSubtitle, refFooter, guidelineCenter) {
                    // Keyed on the refs it links to; the same caching pattern as the two texts
                    // above.
                    NoteConstraints(refSubtitle, refFooter, guidelineCenter)
                }
            ),
        text = stringResource(R.string.myaccount_rewards_refer_friend_body),
        color = ASBTheme.colors.onBackground,
        style = referAFriendType.h1,
        textAlign = TextAlign.Start,
    )

    Text(
        modifier = Modifier
            .padding(top = dimensionResource(id = R.dimen.gs_padding_content))
            .constrainAs(
                refFooter,
                remember(refBody, refFooterRow, guidelineCenter) {
                    // The top padding comes before constrainAs in the chain, adding space inside
                    // the constrained bounds.
                    CodeWidgetConstraints(refBody, refFooterRow, guidelineCenter)
                }
            ),
        text = stringResource(R.string.myaccount_rewards_refer_friend_footer),
        color = ASBTheme.colors.onBackground,
        style = referAFriendType.h2,
    )

    // Unlike the other children, its constraint object is not remembered and takes context, so
    // NoteBottomConstraints is rebuilt on every composition.
    Row(
        modifier = Modifier
            .padding(
                top = dimensionResource(R.dimen.cm_page_content_padding),
                end = dimensionResource(R.dimen.gs_padding_content)
            )
            .constrainAs(refFooterRow, NoteBottomConstraints(refFooter, context, guidelineCenter)),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1F) gives the code text whatever width the copy button leaves, and the
        // single-line ellipsis truncates long codes instead of wrapping.
        Text(
            modifier = Modifier
                .padding(end = dimensionResource(R.dimen.auth_margin))
                .weight(1F),
            text = when {
                // Null, empty or whitespace-only codes, e.g. "   ", show the unavailable string;
                // in the else branch the code is smart-cast to a non-null String.
                referralCode.isNullOrBlank() -> stringResource(R.string.myaccount_rewards_refer_friend_unavailable)
                else -> referralCode
            },
            color = ASBTheme.colors.onBackground,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1,
        )

        // Enabled by the same valid flag as the share button, so both are active or inactive
        // together.
        Button(
            onClick = { onCopyCode() },
            enabled = valid,
            colors = ButtonDefaults.buttonColors(backgroundColor = ASBTheme.colors.brand),
            content = ReferAFriendCopyButtonContent
        )
    }

    // ContentScale.Inside only shrinks the drawable to fit its constrained bounds and never
    // enlarges it.
    Image(
        painter = painterResource(id = R.drawable.doodle_refer_a_friend),
        modifier = Modifier
            .constrainAs(
                refImage,
                remember(refShareButton, guidelineCenter) {
                    ReferAFriendLandscapeImageConstraint(refShareButton, guidelineCenter)
                }
            ),
        contentDescription = "",
        contentScale = ContentScale.Inside
    )

    Button(
        modifier = Modifier
            .padding(horizontal = dimensionResource(id = R.dimen.gs_padding_content))
            .constrainAs(
                refShareButton,
                remember(guidelineCenter, refFooterRow) {
                    // Keyed on the guideline and the code row ref, so its object is reused until
                    // either changes.
                    CodeRowConstraints(guidelineCenter, refFooterRow)
                }
            ),
        onClick = { onShare() },
        enabled = valid,
        colors = ButtonDefaults.buttonColors(backgroundColor = ASBTheme.colors.brand),
        content = ReferAFriendShareButtonContent
    )

    // Helpers (e.g. guidelines) changed during this composition: let the layout re-measure.
    if (lastKnownHelpersHashCode != helpersHashCode) {
        // What happens next is up to the caller; ReferAFriendLandScapeConstraints passes an empty
        // lambda, so through that entry point a change triggers nothing.
        onHelpersChanged.invoke()
    }

}

/** The landscape refer-a-friend content, placed in this ConstraintLayout's scope. */
@Composable
fun ConstraintLayoutScope.ReferAFriendLandScapeConstraints(
    valid: Boolean, referral: String?, context: Context, onCopy: () -> Unit, onShare: () -> Unit,
) = ReferAFriendLandscapeContent({}, onShare, valid, context, referral, onCopy)

/** The copy button's label. */
val ReferAFriendCopyButtonContent: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(R.string.myaccount_rewards_refer_friend_copy))
}

/** The share button's label. */
val ReferAFriendShareButtonContent: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(R.string.myaccount_rewards_refer_friend_share))
}
