/*
 * Shows the refer-a-friend screen, where the user can copy or share a referral link. The fragment
 * inflates its layout through the base class and puts Compose content into an embedded
 * ComposeView. That content collects the referral link from the rewards repository as
 * lifecycle-aware state and passes it to ReferAFriendScreen. The copy and share callbacks run only
 * while the link is non-blank, and each records an analytics interaction before using the
 * clipboard or the system share chooser.
 */
package com.torbelix.android.fragments.main.settings.myaccount

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import com.google.android.material.snackbar.Snackbar
import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.composables.myaccount.ReferAFriendScreen
import com.torbelix.android.core.R
import com.torbelix.android.fragments.main.AMainFragment
import com.torbelix.android.reward.repo.RewardsRepository
import com.torbelix.android.ui.R as UiR
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.utils.collectAsStateLifecycleAware
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(AMainFragment::class)
class ReferAFriendFragment : Hilt_ReferAFriendFragment() {

    override val screen: TrackedScreen = TrackedScreen.MyAccountRewardsReferAFriend
    override val layoutResource: Int = R.layout.fr_refer_a_friend
    override val currentDestinationId: Int = R.id.nav_refer_a_friend
    override val themeResource: Int = UiR.style.TentaTheme_DarkActionBar

    /**
     * Hilt fills this field when the fragment attaches, which is before createView reads it.
     */
    @Inject
    lateinit var rewardsRepository: RewardsRepository

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        val view = super.createView(inflater, container)
        view.findViewById<ComposeView>(R.id.compose_view_refer_a_friend).setContent {
            ASBTheme {
                // Nothing is composed while the fragment's view is null, because the root view is
                // a required argument of the screen.
                this@ReferAFriendFragment.view?.let { rootView ->
                    setupNetworkWarning()
                    // Before the repository emits, the state holds "", so shouldShowShare is false
                    // and the copy and share callbacks do nothing.
                    val promotionLink by rewardsRepository.loadReferralLink().collectAsStateLifecycleAware("")
                    val shouldShowShare = !promotionLink.isNullOrBlank()
                    ReferAFriendScreen(
                        rootView,
                        promotionLink,
                        onCopy = {
                            if (promotionLink != null && !promotionLink.isNullOrBlank()) {
                                copyCode(promotionLink!!)
                            }
                        },
                        onShare = {
                            if (promotionLink != null && !promotionLink.isNullOrBlank()) {
                                shareCode(promotionLink!!)
                            }
                        },
                        shouldShowShare
                    )
                }
            }
        }
        return view
    }

    private fun copyCode(code: String) {
        analyticsManager.recordInteraction(screen, "copy_promo")
        // If the fragment is detached, nothing is copied and no Snackbar appears, but the
        // interaction was already recorded.
        context?.let { context ->
            view?.let {
                (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
                    .setPrimaryClip(
                        ClipData.newPlainText(
                            getString(UiR.string.myaccount_rewards_redeem_promocode),
                            code
                        )
                    )
                // The Snackbar is anchored to the fragment's root view, and the copied code is
                // formatted into its message.
                Snackbar.make(it, getString(UiR.string.copied, code), Snackbar.LENGTH_SHORT).show()
            }
        }
    }

    private fun shareCode(code: String) {
        analyticsManager.recordInteraction(screen, "share_promo")
        val sendIntent = Intent().apply {
            action = Intent.ACTION_SEND
            type = "text/plain"
            // The code goes into both the subject, through a format string, and the body, so the
            // receiving app can use either.
            putExtra(Intent.EXTRA_SUBJECT, getString(UiR.string.share_subject, code))
            putExtra(Intent.EXTRA_TEXT, code)
        }
        // Wrapping the intent in a chooser shows the app picker with this title, instead of
        // opening a default handler directly.
        val shareIntent = Intent.createChooser(sendIntent, getString(UiR.string.myaccount_rewards_refer_friend_share_btn))
        startActivity(shareIntent)
    }
}
