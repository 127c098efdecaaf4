/*
 * Binds the horizontal plans layout, a ConstraintLayout root holding a ViewPager2 and a TabLayout.
 * inflate builds the view tree and passes it to bind, which looks up both children by ID in order
 * and only builds the binding when both exist.
 */
package com.pritario.feature.licensing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.pritario.feature.licensing.R;

public final class LicenseFragmentPlansHorizontalBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ViewPager2 choosePlanViewPager;

    @NonNull
    public final TabLayout tabLayout;

    public LicenseFragmentPlansHorizontalBinding(@NonNull ConstraintLayout root, @NonNull ViewPager2 choosePlanViewPager, @NonNull TabLayout tabLayout) {
        this.root = root;
        this.choosePlanViewPager = choosePlanViewPager;
        this.tabLayout = tabLayout;
    }

    @NonNull
    public static LicenseFragmentPlansHorizontalBinding bind(@NonNull View view) {
        // id tracks the lookup in progress: if the pager is missing the message names
        // choose_plan_viewPager, and if the pager is found but the tab layout is not, id was
        // reassigned first and the message names tab_layout.
        int id = R.id.choose_plan_viewPager;
        ViewPager2 viewPager2 = (ViewPager2) ViewBindings.findChildViewById(view, id);
        if (viewPager2 != null) {
            id = R.id.tab_layout;
            TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(view, id);
            if (tabLayout != null) {
                // The root cast comes only after both lookups succeed, so missing children are
                // reported ahead of a wrong root type.
                return new LicenseFragmentPlansHorizontalBinding((ConstraintLayout) view, viewPager2, tabLayout);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static LicenseFragmentPlansHorizontalBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Inflates without a parent and without attaching, leaving the root with no parent-derived
        // layout params.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static LicenseFragmentPlansHorizontalBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.license_fragment_plans_horizontal, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.root;
    }
}
