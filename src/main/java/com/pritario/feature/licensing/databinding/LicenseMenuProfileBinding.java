/*
 * Wraps the inflated profile popup menu, whose LinearLayout root holds a call-to-action container
 * and a header with a title. bind finds three children by id, while the root itself fills the
 * popup field, so unlike the other children it is never looked up. All inflate paths end in bind.
 */
package com.pritario.feature.licensing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritario.feature.licensing.R;

public final class LicenseMenuProfileBinding implements ViewBinding {

    @NonNull
    public final LinearLayout licenseProfileActionPopup;

    @NonNull
    public final LinearLayout licenseProfileActionPopupCta;

    @NonNull
    public final LinearLayout licenseProfileActionPopupHeader;

    @NonNull
    public final TextView licenseProfileActionPopupHeaderTitle;
    public final LinearLayout rootView;

    @NonNull
    public static LicenseMenuProfileBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static LicenseMenuProfileBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Inflated without attaching, so the returned view is the menu's root. addView then
        // attaches it only when asked, which requires a non-null viewGroup.
        View inflate = layoutInflater.inflate(R.layout.license_menu_profile, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public LicenseMenuProfileBinding(@NonNull LinearLayout linearLayout, @NonNull LinearLayout linearLayout2, @NonNull LinearLayout linearLayout3, @NonNull LinearLayout linearLayout4, @NonNull TextView textView) {
        this.rootView = linearLayout;
        this.licenseProfileActionPopup = linearLayout2;
        this.licenseProfileActionPopupCta = linearLayout3;
        this.licenseProfileActionPopupHeader = linearLayout4;
        this.licenseProfileActionPopupHeaderTitle = textView;
    }

    @NonNull
    public static LicenseMenuProfileBinding bind(@NonNull View view) {
        // The root is cast once up front, so a layout whose top element is not a LinearLayout
        // fails here with ClassCastException before any child lookup.
        LinearLayout linearLayout3 = (LinearLayout) view;
        int id = R.id.license_profile_action_popup_cta;
        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
        if (linearLayout != null) {
            id = R.id.license_profile_action_popup_header;
            LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, id);
            if (linearLayout2 != null) {
                id = R.id.license_profile_action_popup_header_title;
                TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
                if (textView != null) {
                    // The root is passed twice, so rootView and licenseProfileActionPopup refer to
                    // the same object. The cta and header arguments are both LinearLayout, so only
                    // their order keeps the two fields from being swapped.
                    return new LicenseMenuProfileBinding(linearLayout3, linearLayout3, linearLayout, linearLayout2, textView);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
