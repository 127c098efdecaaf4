/*
 * Wraps the inflated seats layout: a ConstraintLayout root holding an add-device image button and
 * title and subtitle text. Inflation always goes through bind, which looks up the three children
 * by id in a fixed order and builds the binding only when all are present.
 */
package com.pritario.feature.licensing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritario.feature.licensing.R;

public final class LicenseLayoutSeatsBinding implements ViewBinding {

    @NonNull
    public final ImageButton licenseAddDevice;

    @NonNull
    public final TextView licenseProtectDeviceSubTitle;

    @NonNull
    public final TextView licenseProtectDeviceTitle;
    public final ConstraintLayout rootView;

    @NonNull
    public static LicenseLayoutSeatsBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static LicenseLayoutSeatsBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Inflates unattached so the returned view is the layout root. When attachToParent is
        // true, viewGroup must be non-null, since addView is called on it directly.
        View inflate = layoutInflater.inflate(R.layout.license_layout_seats, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public LicenseLayoutSeatsBinding(@NonNull ConstraintLayout constraintLayout, @NonNull ImageButton imageButton, @NonNull TextView textView, @NonNull TextView textView2) {
        this.rootView = constraintLayout;
        this.licenseAddDevice = imageButton;
        this.licenseProtectDeviceSubTitle = textView;
        this.licenseProtectDeviceTitle = textView2;
    }

    @NonNull
    public static LicenseLayoutSeatsBinding bind(@NonNull View view) {
        // Lookups nest, so the first missing child ends the search and id then holds that child's
        // id. For example, if license_protect_device_sub_title is absent, the exception names it
        // and license_protect_device_title is never looked up.
        int id = R.id.license_add_device;
        ImageButton imageButton = (ImageButton) ViewBindings.findChildViewById(view, id);
        if (imageButton != null) {
            id = R.id.license_protect_device_sub_title;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
            if (textView != null) {
                id = R.id.license_protect_device_title;
                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, id);
                if (textView2 != null) {
                    // The subtitle is passed before the title, matching the constructor's order;
                    // both are TextView, so a swap would still compile.
                    return new LicenseLayoutSeatsBinding((ConstraintLayout) view, imageButton, textView, textView2);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
