/*
 * Lays out the refer-a-friend screen inside a caller's ConstraintLayout scope: a doodle image,
 * title, subtitle, body and footer text, a row with the referral code and a copy button, a divider
 * and a full-width share button. The class is itself a composable lambda, so the layout can be
 * handed over as ConstraintLayout content. Each invoke clears the scope, creates eight refs and
 * three guidelines, constrains every child against them, and then calls onHelpersChanged if the
 * helper hash differs from before. The portrait entry point builds it with a no-op helpers
 * callback and invokes it at once.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE") // helpersHashCode is internal in constraintlayout-compose

package com.torbelix.android.composables.myaccount

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.referAFriendType

/**
 * Holds the scope it draws into, so invoke must run inside that ConstraintLayout's composition.
 * valid enables both the copy and share buttons, and referral is the code shown in the row.
 */
class ReferAFriendConstraintLayoutContent(
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val onShare: () -> Unit,
    private val valid: Boolean,
    private val referral: String?,
    private val onCopy: () -> Unit
) : @Composable () -> Unit
{
    @Composable
    override fun invoke() {
        with (scope) {
            // Remember the helpers state before the scope is rebuilt, to detect helper changes afterwards
            val helpersHashCode = scope.helpersHashCode
            // Clears the refs and helpers of the previous pass, so the refs and guidelines created
            // below replace them instead of adding to them. It runs only after the old hash has
            // been read.
            scope.reset()
            // createRefs is destructured, and eight of its refs are used here, one per child
            // placed below.
            val (imageRef, titleRef, subtitleRef, bodyRef, footerRef,
                    referralCodeRef, dividerRef, shareRef) = createRefs()

            val topGuideline = createGuidelineFromTop(
                offset = dimensionResource(R.dimen.cm_page_content_side))
            // Fractional guideline: for a 1000 px tall parent it sits at 450 px. The image, title
            // and subtitle are placed above it and the body starts at it.
            val midGuideline = createGuidelineFromTop(0.45f)
            val bottomGuideline = createGuidelineFromBottom(
                offset = dimensionResource(R.dimen.cm_page_content_side))

            Image(
                painter = painterResource(R.drawable.doodle_refer_a_friend),
                modifier = Modifier.constrainAs(imageRef) {
                    linkTo(start = parent.start, end = parent.end)
                    // Bias 0 pins the image to the top guideline. Because the height fills its
                    // constraints, the image shrinks or grows with whatever space is left above
                    // the title. Its width is 66% of the parent.
                    linkTo(top = topGuideline, bottom = titleRef.top, bias = 0f)
                    width = Dimension.percent(0.66f)
                    height = Dimension.fillToConstraints
                }, contentDescription = "", contentScale = ContentScale.Inside
            )
            Text(
                text = stringResource(R.string.myaccount_rewards_refer_friend_title),
                modifier = Modifier.constrainAs(titleRef) {
                    linkTo(start = parent.start, end = parent.end)
                    width = Dimension.wrapContent
                    height = Dimension.wrapContent
                    // The title is constrained only at its bottom, so it stacks directly above the
                    // subtitle. The subtitle in turn ends at the mid guideline.
                    bottom.linkTo(subtitleRef.top)
                }, color = ASBTheme.colors.critical, style = referAFriendType.subtitle1
            )
            Text(
                text = stringResource(R.string.myaccount_rewards_refer_friend_subtitle),
                modifier = Modifier.constrainAs(subtitleRef) {
                    linkTo(start = parent.start, end = parent.end)
                    width = Dimension.wrapContent
                    height = Dimension.wrapContent
                    bottom.linkTo(midGuideline)
                    verticalBias = 0f
                }, color = ASBTheme.colors.onBackground, style = referAFriendType.body1
            )
            Text(
                text = stringResource(R.string.myaccount_rewards_refer_friend_body),
                modifier = Modifier.constrainAs(bodyRef) {
                    linkTo(start = parent.start, end = parent.end)
                    width = Dimension.wrapContent
                    height = Dimension.wrapContent
                    top.linkTo(midGuideline)
                    verticalBias = 0f
                }, color = ASBTheme.colors.onBackground, style = referAFriendType.h1
            )
            Text(
                text = stringResource(R.string.myaccount_rewards_refer_friend_footer),
                modifier = Modifier
                    .padding(top = dimensionResource(R.dimen.gs_padding_content))
                    .constrainAs(footerRef) {
                        linkTo(start = parent.start, end = parent.end)
                        width = Dimension.wrapContent
                        height = Dimension.wrapContent
                        // The footer follows the body, and the padding inside the modifier chain
                        // leaves a gap between them.
                        top.linkTo(bodyRef.bottom)
                        verticalBias = 0f
                    }, color = ASBTheme.colors.onBackground, style = referAFriendType.h2
            )
            Row(
                modifier = Modifier.constrainAs(referralCodeRef) {
                    linkTo(start = parent.start, end = parent.end)
                    width = Dimension.wrapContent
                    height = Dimension.wrapContent
                    // Linked on both sides with the default bias, so the row is centred in the
                    // space between the footer's bottom and the share button's top.
                    linkTo(top = footerRef.bottom, bottom = shareRef.top)
                }, horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = referral.let {
                        if (it.isNullOrBlank())
                            stringResource(R.string.myaccount_rewards_refer_friend_unavailable)
                        else
                            it
                    }, modifier = Modifier
                        .padding(end = dimensionResource(R.dimen.auth_margin))
                        .weight(1f),
                    color = ASBTheme.colors.onBackground, overflow = TextOverflow.Ellipsis,
                    maxLines = 1)
                // Copy is clickable only when valid is true. The text's weight(1f) gives it the
                // row width the button leaves, cut with an ellipsis on one line.
                Button(onClick = onCopy, colors = ButtonDefaults.buttonColors(
                    backgroundColor = ASBTheme.colors.brand), enabled = valid) {
                    Text(text = stringResource(R.string.myaccount_rewards_refer_friend_copy))
                }
            }
            Divider(
                modifier = Modifier
                    .padding(top = dimensionResource(R.dimen.gs_padding_content))
                    .constrainAs(dividerRef) {
                        linkTo(start = parent.start, end = parent.end)
                        width = Dimension.wrapContent
                        height = Dimension.wrapContent
                        // The divider hangs under the referral row, offset by the content padding.
                        top.linkTo(referralCodeRef.bottom)
                    }, color = ASBTheme.colors.onBackgroundLight
            )
            Button(onClick = onShare, colors = ButtonDefaults.buttonColors(
                backgroundColor = ASBTheme.colors.brand), enabled = valid,
                modifier = Modifier.fillMaxWidth().constrainAs(shareRef) {
                    linkTo(start = parent.start, end = parent.end)
                    // The share button spans between its start and end constraints. Vertically it
                    // sits between the referral row and the bottom guideline.
                    top.linkTo(referralCodeRef.bottom)
                    bottom.linkTo(bottomGuideline)
                    width = Dimension.fillToConstraints
                    height = Dimension.wrapContent
                }) {
                Text(text = stringResource(R.string.myaccount_rewards_refer_friend_share))
            }
            // The callback fires only when this pass produced a different helper set from the one
            // recorded before reset. The portrait entry point passes {}, so there the check has no
            // effect.
            if (helpersHashCode != scope.helpersHashCode) {
                onHelpersChanged()
            }
        }
    }
}

/** The portrait refer-a-friend content, placed in this ConstraintLayout's scope. */
@Composable
fun ConstraintLayoutScope.ReferAFriendPortraitConstraints(valid: Boolean, referral: String?, onCopy: () -> Unit, onShare: () -> Unit) =
    ReferAFriendConstraintLayoutContent(this, {}, onShare, valid, referral, onCopy).invoke()
