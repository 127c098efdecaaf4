/*
 * Binds the expiring-license screen; the inflated root is a PageSpec2 used both as root and as the
 * screen field, so bind needs no child lookup, only a null check and a cast.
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

public final class LicenseFragmentExpiringBinding implements ViewBinding {

    @NonNull
    public final PageSpec2 root;

    /**
     * Refers to the very object held in root.
     */
    @NonNull
    public final PageSpec2 expiringScreen;

    public LicenseFragmentExpiringBinding(@NonNull PageSpec2 root, @NonNull PageSpec2 expiringScreen) {
        this.root = root;
        this.expiringScreen = expiringScreen;
    }

    @NonNull
    public static LicenseFragmentExpiringBinding bind(@NonNull View view) {
        if (view != null) {
            // A root of any type other than PageSpec2 throws ClassCastException here.
            PageSpec2 pageSpec2 = (PageSpec2) view;
            return new LicenseFragmentExpiringBinding(pageSpec2, pageSpec2);
        }
        throw new NullPointerException("rootView");
    }

    @NonNull
    public static LicenseFragmentExpiringBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // The single-argument form inflates with no parent and no attachment, so the root gets no
        // parent-supplied layout params.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static LicenseFragmentExpiringBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // attachToRoot is false here so that attachment happens only through addView, and only
        // when attachToParent is true.
        View inflate = layoutInflater.inflate(R.layout.license_fragment_expiring, viewGroup, false);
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
