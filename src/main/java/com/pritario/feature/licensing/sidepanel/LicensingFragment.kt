/*
 * Renders the licensing side panel from two streams: a profile state from the view model and an
 * active subscription state from Provider. onViewCreated starts one collector for each stream.
 * Each collector is tied to the view lifecycle and feeds the companion helpers, which read the
 * fragment's binding and set visibility, text, colors and click listeners on the profile,
 * subscription and seat-usage containers. The binding exists only between onCreateView and
 * onDestroyView, and the helpers dereference it with !!, so they may run only while the view is
 * alive. addContextualMenuItem builds one themed row of a popup menu and appends it to a
 * container.
 */
package com.pritario.feature.licensing.sidepanel

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.material.color.MaterialColors
import com.pritario.appsdk.EntryPointFragment
import com.pritario.feature.licensing.Provider
import com.pritario.feature.licensing.R
import com.pritario.feature.licensing.Subscription.ActiveState
import com.pritario.feature.licensing.databinding.LicenseFragmentSidePanelBinding
import com.pritario.feature.licensing.sidepanel.LicensingViewModel.ProfileUIState
import com.pritario.theme.getColorFromTheme
import com.pritario.theme.setBackgroundColorFromTheme
import com.lanretro.symlog.SymLog
import kotlinx.coroutines.launch

class LicensingFragment : EntryPointFragment() {
    companion object {
        const val DEFAULT_STATE = 0
        /**
         * A null state hides the whole profile container. Otherwise the CTA, the subtitle and the
         * signed-in view or sign-in button are all set again, so each emission fully overwrites
         * the previous one.
         */
        private fun setProfile(fragment: LicensingFragment, state: ProfileUIState?) {
            val binding = fragment.binding!!
            val profileContainer = binding.licenseProfileContainer
            if (state == null) {
                profileContainer.root.isVisible = false
            } else {
                profileContainer.root.isVisible = true
                val ctaTextView = profileContainer.accountStateCta
                // True when any one of the four URLs is non-null. For example, only
                // manageRenewalUrl set gives true, while all four null gives false.
                val hasAvailableActions =
                    state.myAccountUrl != null ||
                        state.howToCancelRenewalUrl != null ||
                        state.manageRenewalUrl != null ||
                        state.contractCancellationRefundUrl != null
                // A logged-out user never sees the CTA, even when URLs exist. The listener is
                // rebuilt with each emission, so it always holds the latest state.
                if (state.loggedIn && hasAvailableActions) {
                    ctaTextView.isVisible = true
                    ctaTextView.setOnClickListener(ProfileMenuClickListener(fragment, state))
                } else {
                    ctaTextView.isVisible = false
                }

                if (state.loggedIn) {
                    val subTitle = profileContainer.accountSubtitle
                    // The formatted name is trimmed so that a result made only of whitespace
                    // counts as empty and hides the subtitle.
                    val displayName = subTitle.context.getString(
                        R.string.license_profile_account_display_name,
                        state.firstName,
                        state.lastName
                    ).trim()
                    subTitle.isVisible = displayName.isNotEmpty()
                    subTitle.text = displayName
                    // The sign-in button and the signed-in view are mutually exclusive. Each
                    // branch sets both, so a change in loggedIn between emissions leaves no stale
                    // view showing.
                    profileContainer.signInBtn.isVisible = false
                    val signedInView = profileContainer.accountSignedInView
                    signedInView.isVisible = true
                    signedInView.setOnClickListener(ProfileMenuClickListener(state, fragment))
                } else {
                    profileContainer.accountSignedInView.isVisible = false
                    val signInBtn = profileContainer.signInBtn
                    signInBtn.isVisible = true
                    signInBtn.setOnClickListener(
                        LicensingActionClickListener(
                            fragment,
                            5
                        )
                    )
                }
            }
        }

        /**
         * A seat total of -1 hides the seat section. Any other total shows it, with the used count
         * derived from total minus remaining.
         */
        private fun setSeatUsage(fragment: LicensingFragment, state: ActiveState) {
            val binding = fragment.binding!!
            val seatUsageContainer = binding.licenseSeatUsageContainer
            if (state.license.seat.total == -1L) {
                seatUsageContainer.root.isVisible = false
            } else {
                seatUsageContainer.root.isVisible = true
                // Computed as a Long and narrowed with toInt for plural selection. For example,
                // total 5 and remaining 2 gives used 3.
                val used = state.license.seat.total - state.license.seat.remaining
                val subTitle = seatUsageContainer.licenseProtectDeviceSubTitle
                // The unlimited case passes only the used count as both quantity and argument. The
                // limited case also passes the total, so with total 5 and remaining 2 the
                // arguments are 3 and 5, and 3 selects the plural form.
                subTitle.text = if (state.license.unlimitedSeats) {
                    fragment.resources.getQuantityString(
                        R.plurals.license_unlimited_seat_used,
                        used.toInt(), used.toInt()
                    )
                } else {
                    fragment.resources.getQuantityString(
                        R.plurals.license_used,
                        used.toInt(),
                        used.toInt(),
                        state.license.seat.total.toInt()
                    )
                }
                val ctaTextView = seatUsageContainer.licenseAddDevice
                // The add-device CTA is shown only while remaining is greater than zero. Zero or a
                // negative value hides it.
                if (state.license.seat.remaining > 0) {
                    ctaTextView.isVisible = true
                    ctaTextView.setOnClickListener(
                        LicensingActionClickListener(
                            fragment,
                            0
                        )
                    )
                } else {
                    ctaTextView.isVisible = false
                }
            }
        }

        /**
         * Chooses exactly one banner by checking the predicates in order: provisional or freemium,
         * then subscribedWithAR, expired, expiring, subscribed, then a hidden fallback. The first
         * match wins, so reordering the checks changes which banner a state that satisfies several
         * predicates gets. Each branch sets the background, the two description lines, their text
         * colors and the CTA.
         */
        private fun setSubscriptionState(fragment: LicensingFragment, state: ActiveState) {
            val binding = fragment.binding!!
            val subscriptionContainer = binding.licenseSubscriptionContainer
            // The primary-colored branches show the divider, and the error and warning branches
            // hide it.
            if (state.provisional() || state.freemium()) {
                fragment.binding!!.profileSubscriptionDivisor.isVisible = true
                subscriptionContainer.root.isVisible = true
                subscriptionContainer.root.setBackgroundColorFromTheme(R.attr.colorPrimary)
                val subscriptionDesc = subscriptionContainer.subscriptionDesc
                // Here the main description is hidden, and only the sub-description and the
                // activate CTA are shown.
                subscriptionDesc.isVisible = false
                val subscriptionSubDesc = subscriptionContainer.subscriptionSubDesc
                subscriptionSubDesc.isVisible = true
                subscriptionSubDesc.text =
                    fragment.getString(R.string.license_signin_to_activate)
                // subscriptionDesc serves only as the context for theme lookup, so it works even
                // while hidden.
                subscriptionSubDesc.setTextColor(subscriptionDesc.getColorFromTheme(R.attr.colorOnSurface))
                val ctaTextView = subscriptionContainer.licenseCta
                ctaTextView.isVisible = true
                ctaTextView.text = fragment.getString(R.string.license_activate)
                ctaTextView.setOnClickListener(
                    LicensingActionClickListener(
                        fragment,
                        1
                    )
                )
            } else {
                if (state.subscribedWithAR()) {
                    fragment.binding!!.profileSubscriptionDivisor.isVisible = true
                    subscriptionContainer.root.isVisible = true
                    subscriptionContainer.root.setBackgroundColorFromTheme(R.attr.colorPrimary)
                    val subscriptionDesc = subscriptionContainer.subscriptionDesc
                    subscriptionDesc.isVisible = true
                    subscriptionDesc.text = fragment.getString(R.string.license_subscription)
                    subscriptionDesc.setTextColor(subscriptionDesc.getColorFromTheme(R.attr.colorOnSurface))
                    val subscriptionSubDesc = subscriptionContainer.subscriptionSubDesc
                    subscriptionSubDesc.isVisible = true
                    subscriptionSubDesc.text =
                        fragment.getString(R.string.license_subscription_active)
                    subscriptionSubDesc.setTextColor(subscriptionDesc.getColorFromTheme(R.attr.colorOnSurface))
                    val ctaTextView = subscriptionContainer.licenseCta
                    // isInvisible keeps the CTA's layout space while hiding it, unlike the
                    // isVisible = false used elsewhere, so the banner height stays the same.
                    ctaTextView.isInvisible = true
                } else if (state.expired()) {
                    // An expired state inside grace gets the error background and a renew CTA.
                    // Outside grace, the whole container is hidden.
                    if (state.grace()) {
                        fragment.binding!!.profileSubscriptionDivisor.isVisible = false
                        subscriptionContainer.root.isVisible = true
                        subscriptionContainer.root.setBackgroundColorFromTheme(R.attr.colorError)
                        val subscriptionDesc = subscriptionContainer.subscriptionDesc
                        subscriptionDesc.isVisible = true
                        subscriptionDesc.text = fragment.getString(R.string.license_subscription)
                        subscriptionDesc.setTextColor(subscriptionDesc.getColorFromTheme(R.attr.colorOnAlert))
                        val subscriptionSubDesc = subscriptionContainer.subscriptionSubDesc
                        subscriptionSubDesc.isVisible = true
                        subscriptionSubDesc.text =
                            fragment.getString(R.string.license_subscription_expired)
                        subscriptionSubDesc.setTextColor(subscriptionDesc.getColorFromTheme(R.attr.colorOnAlert))
                        val ctaTextView = subscriptionContainer.licenseCta
                        ctaTextView.isVisible = true
                        ctaTextView.text = fragment.getString(R.string.license_renew)
                        ctaTextView.setOnClickListener(
                            LicensingActionClickListener(
                                fragment,
                                2
                            )
                        )
                    } else {
                        subscriptionContainer.root.isVisible = false
                    }
                } else if (state.expiring()) {
                    fragment.binding!!.profileSubscriptionDivisor.isVisible = false
                    subscriptionContainer.root.isVisible = true
                    subscriptionContainer.root.setBackgroundColorFromTheme(R.attr.colorWarning)
                    val subscriptionDesc = subscriptionContainer.subscriptionDesc
                    subscriptionDesc.isVisible = false
                    val subscriptionSubDesc = subscriptionContainer.subscriptionSubDesc
                    subscriptionSubDesc.isVisible = true
                    // remainingDays both selects the plural category and fills the count. For
                    // example, 1 picks the "one" form and 3 the "other" form in English rules.
                    subscriptionSubDesc.text =
                        subscriptionSubDesc.resources.getQuantityString(
                            R.plurals.license_subscription_expiry,
                            state.license.remainingDays,
                            state.license.remainingDays
                        )
                    subscriptionSubDesc.setTextColor(subscriptionDesc.getColorFromTheme(R.attr.colorOnAlert))
                    val ctaTextView = subscriptionContainer.licenseCta
                    ctaTextView.isVisible = true
                    ctaTextView.text = fragment.getString(R.string.license_renew)
                    ctaTextView.setOnClickListener(
                        LicensingActionClickListener(
                            fragment,
                            3
                        )
                    )
                } else if (state.subscribed()) {
                    fragment.binding!!.profileSubscriptionDivisor.isVisible = true
                    subscriptionContainer.root.isVisible = true
                    subscriptionContainer.root.setBackgroundColorFromTheme(R.attr.colorPrimary)
                    val subscriptionDesc = subscriptionContainer.subscriptionDesc
                    subscriptionDesc.isVisible = true
                    subscriptionDesc.text = fragment.getString(R.string.license_subscription)
                    subscriptionDesc.setTextColor(subscriptionDesc.getColorFromTheme(R.attr.colorOnSurface))
                    val subscriptionSubDesc = subscriptionContainer.subscriptionSubDesc
                    subscriptionSubDesc.isVisible = true
                    // Same plural pattern as the expiring branch, but on the primary background
                    // with the main description shown.
                    subscriptionSubDesc.text =
                        subscriptionSubDesc.resources.getQuantityString(
                            R.plurals.license_subscription_days_left,
                            state.license.remainingDays,
                            state.license.remainingDays
                        )
                    subscriptionSubDesc.setTextColor(subscriptionDesc.getColorFromTheme(R.attr.colorOnSurface))
                    val ctaTextView = subscriptionContainer.licenseCta
                    ctaTextView.isVisible = true
                    ctaTextView.text = fragment.getString(R.string.license_renew)
                    ctaTextView.setOnClickListener(
                        LicensingActionClickListener(
                            fragment,
                            4
                        )
                    )
                } else {
                    // No predicate matched, so the banner and the divider are both hidden.
                    fragment.binding!!.profileSubscriptionDivisor.isVisible = false
                    subscriptionContainer.root.isVisible = false
                }
            }
        }

        /**
         * Resolves the platform selectable background and the given text-appearance attribute from
         * the fragment's theme. It then builds a full-width TextView with padding and a click
         * handler, and appends it to contentContainer. Calling it several times stacks rows in
         * call order.
         */
        fun addContextualMenuItem(
            fragment: LicensingFragment,
            anchorView: View,
            contentContainer: LinearLayout,
            popupWindow: PopupWindow,
            text: String,
            textAppearanceId: Int,
            onClick: (Fragment) -> Unit
        ) {
            val typedValueBackground = TypedValue()
            val typedValueTextAppearance = TypedValue()

            // resolveRefs is true, so resourceId holds the final resource after following theme
            // references.
            fragment.requireContext().theme.resolveAttribute(
                android.R.attr.selectableItemBackground,
                typedValueBackground,
                true
            )
            fragment.requireContext().theme.resolveAttribute(
                textAppearanceId,
                typedValueTextAppearance,
                true
            )

            // getDimension returns pixels as a Float. The values are truncated with toInt when the
            // padding is applied.
            val paddingLeftRight =
                fragment.resources.getDimension(R.dimen.license_profile_contextual_menu_item_padding_left_right)
            val paddingTopBottom =
                fragment.resources.getDimension(R.dimen.license_profile_contextual_menu_item_padding_top_bottom)
            // The view is built with the anchor's context, so the anchor's theme drives the color
            // lookup.
            val textView = TextView(anchorView.context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                this.text = text
                setTextAppearance(typedValueTextAppearance.resourceId)
                setTextColor(MaterialColors.getColor(this, R.attr.colorOnSurface))
                setPadding(
                    paddingLeftRight.toInt(),
                    paddingTopBottom.toInt(),
                    paddingLeftRight.toInt(),
                    paddingTopBottom.toInt()
                )
                setBackgroundResource(typedValueBackground.resourceId)

                // The listener receives the popup window together with the action and the
                // fragment.
                setOnClickListener(PopupActionClickListener(popupWindow, onClick, fragment))
            }

            contentContainer.addView(textView)
        }
    }

    /**
     * Created lazily through the factory from Provider on first access. That access happens in
     * onViewCreated, when requireContext cannot fail.
     */
    private val viewModel: LicensingViewModel by viewModels {
        Provider.getLicensingViewModelFactory(
            requireContext()
        )
    }
    /**
     * Non-null only between onCreateView and onDestroyView. The companion helpers rely on that
     * with !!.
     */
    var binding: LicenseFragmentSidePanelBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned view itself.
        binding = LicenseFragmentSidePanelBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so that the fragment holds no view references after its view is destroyed.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val profileFlow = viewModel.getProfileFlow()
        val profileOwner = viewLifecycleOwner
        profileOwner.lifecycleScope.launch {
            // repeatOnLifecycle on the view lifecycle cancels collection when the view drops below
            // STARTED and starts a fresh collection when it returns. Updates are therefore applied
            // only while the view is visible.
            profileOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                profileFlow.collect {
                    setProfile(this@LicensingFragment, it)
                }
            }
        }

        // Unlike the profile stream, this one comes from Provider rather than from the view model.
        val activeStateFlow = Provider.getActiveStateFlow(requireContext())
        val activeStateOwner = viewLifecycleOwner
        activeStateOwner.lifecycleScope.launch {
            activeStateOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                activeStateFlow
                    .collect {
                        // Each emission is logged with the fragment instance before the UI is
                        // updated.
                        SymLog.d(
                            "licensing",
                            "${this@LicensingFragment}.activeStateFlow $it"
                        )
                        // Both sections are refreshed from the same ActiveState, so they stay
                        // consistent with each other on every emission.
                        setSubscriptionState(this@LicensingFragment, it)
                        setSeatUsage(this@LicensingFragment, it)
                    }
            }
        }
    }
}
