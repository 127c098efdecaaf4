/*
 * Answers a tap on the licensing panel's profile entry in one of two ways, picked by which
 * constructor built the listener. The fragment-first constructor sets mode 0, which builds and
 * shows a popup menu anchored to the tapped view. The profile-first constructor sets mode 1, which
 * opens the account URL directly. In mode 0 the profile state decides whether the email header
 * shows and which link items are added through the fragment's shared menu-item helper.
 */
package com.pritario.feature.licensing.sidepanel

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.widget.PopupWindowCompat
import com.pritario.feature.licensing.R
import com.pritario.feature.licensing.openUrl

internal class ProfileMenuClickListener private constructor(
    val mode: Int,
    val profile: LicensingViewModel.ProfileUIState,
    val fragment: LicensingFragment
) : View.OnClickListener {

    /**
     * Only the argument order tells the two constructors apart: fragment first selects mode 0, the
     * popup menu.
     */
    constructor(
        fragment: LicensingFragment,
        profile: LicensingViewModel.ProfileUIState
    ) : this(0, profile, fragment)

    /**
     * Profile first selects mode 1, the direct account link.
     */
    constructor(
        profile: LicensingViewModel.ProfileUIState,
        fragment: LicensingFragment
    ) : this(1, profile, fragment)

    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                val inflater = LayoutInflater.from(fragment.context)
                // The tapped view's parent supplies layout params, but the view is not attached to
                // it, because the popup window hosts the content.
                val contentView: View =
                    inflater.inflate(R.layout.license_menu_profile, v.parent as ViewGroup, false)
                // The final true makes the popup focusable.
                val popupWindow = PopupWindow(contentView, WRAP_CONTENT, WRAP_CONTENT, true)
                popupWindow.setBackgroundDrawable(
                    ContextCompat.getDrawable(
                        v.context,
                        R.drawable.license_profile_contextual_menu_popup_bg
                    )
                )
                popupWindow.elevation = 20f
                val cta = contentView.findViewById<LinearLayout>(R.id.license_profile_action_popup_cta)
                // The email header stays hidden unless the user is logged in and the email has
                // non-whitespace text.
                if (profile.loggedIn && !profile.email.isBlank()) {
                    val header = contentView.findViewById<LinearLayout>(R.id.license_profile_action_popup_header)
                    val title = header.findViewById<TextView>(R.id.license_profile_action_popup_header_title)
                    header.visibility = View.VISIBLE
                    title.text = profile.email
                }

                // Each of the four link items is added only when its URL is non-null, so the menu
                // shows from zero to four links, always in this order.
                profile.myAccountUrl?.let {
                    LicensingFragment.addContextualMenuItem(
                        fragment,
                        contentView,
                        cta,
                        popupWindow,
                        fragment.getString(R.string.license_profile_my_account),
                        R.attr.textAppearanceBody2,
                        OpenUrlAction1(fragment, it)
                    )
                }
                profile.howToCancelRenewalUrl?.let {
                    LicensingFragment.addContextualMenuItem(
                        fragment,
                        contentView,
                        cta,
                        popupWindow,
                        fragment.getString(R.string.license_profile_renewal_cancellation_how_to_text),
                        R.attr.textAppearanceBody2,
                        OpenUrlAction2(fragment, it)
                    )
                }
                profile.manageRenewalUrl?.let {
                    LicensingFragment.addContextualMenuItem(
                        fragment,
                        contentView,
                        cta,
                        popupWindow,
                        fragment.getString(R.string.license_profile_renewal_manage_text),
                        R.attr.textAppearanceBody2,
                        OpenUrlAction3(fragment, it)
                    )
                }
                profile.contractCancellationRefundUrl?.let {
                    LicensingFragment.addContextualMenuItem(
                        fragment,
                        contentView,
                        cta,
                        popupWindow,
                        fragment.getString(R.string.license_profile_contract_cancellation_text),
                        R.attr.textAppearanceBody2,
                        OpenUrlAction4(fragment, it)
                    )
                }

                // Horizontal offset from the anchor. In right-to-left layout it is the anchor's
                // negated measured width minus 10. Otherwise the content is measured unconstrained
                // first, since the popup has not been laid out yet, and the popup shifts left by
                // its width less 70; for example, content 300 px wide gives -300 + 70 = -230.
                val xOff: Int = if (ViewCompat.getLayoutDirection(v) == ViewCompat.LAYOUT_DIRECTION_RTL) {
                    -10 - v.measuredWidth
                } else {
                    popupWindow.contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
                    v.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
                    -popupWindow.contentView.measuredWidth + 70
                }
                // The compat call applies the START gravity on older platform levels as well; the
                // negative y offset moves the popup up 15 px.
                PopupWindowCompat.showAsDropDown(
                    popupWindow,
                    v,
                    xOff,
                    -15,
                    Gravity.TOP or Gravity.START
                )
            }
            else -> {
                // Mode 1 does nothing when there is no account URL.
                profile.myAccountUrl?.let {
                    fragment.openUrl(it)
                }
            }
        }
    }
}
