/*
 * Binds the expired-license screen, whose root view is a PageSpec2 that also serves as the named
 * screen field, so bind only null-checks and casts the view with no child lookup.
 */
package com.pritario.feature.licensing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pritario.feature.licensing.R;
import com.pritario.widgets.PageSpec2;

public final class LicenseFragmentExpiredBinding implements ViewBinding {

    @NonNull
    public final PageSpec2 root;

    /**
     * Same object as root; bind passes one view for both.
     */
    @NonNull
    public final PageSpec2 expiredLicenseScreen;

    public LicenseFragmentExpiredBinding(@NonNull PageSpec2 root, @NonNull PageSpec2 expiredLicenseScreen) {
        this.root = root;
        this.expiredLicenseScreen = expiredLicenseScreen;
    }

    @NonNull
    public static LicenseFragmentExpiredBinding bind(@NonNull View view) {
        // The explicit null check reports a null view as a NullPointerException with the message
        // rootView instead of a failure deeper in construction.
        if (view != null) {
            PageSpec2 pageSpec2 = (PageSpec2) view;
            return new LicenseFragmentExpiredBinding(pageSpec2, pageSpec2);
        }
        throw new NullPointerException("rootView");
    }

    @NonNull
    public static LicenseFragmentExpiredBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static LicenseFragmentExpiredBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Inflated detached, with the parent only supplying layout params; attaching happens below
        // when requested.
        View inflate = layoutInflater.inflate(R.layout.license_fragment_expired, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public PageSpec2 getRoot() {
        return this.root;
    }
}
