/*
 * Binds the licensing about screen: inflate builds the layout, and bind finds the required
 * PageSpec1 child by ID, failing with an exception that names the missing ID, then pairs it with
 * the ScrollView root.
 */
package com.pritario.feature.licensing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritario.feature.licensing.R;
import com.pritario.widgets.PageSpec1;

public final class LicenseFragmentAboutBinding implements ViewBinding {

    @NonNull
    public final ScrollView root;

    @NonNull
    public final PageSpec1 pageSpec1;

    public LicenseFragmentAboutBinding(@NonNull ScrollView root, @NonNull PageSpec1 pageSpec1) {
        this.root = root;
        this.pageSpec1 = pageSpec1;
    }

    @NonNull
    public static LicenseFragmentAboutBinding bind(@NonNull View view) {
        int id = R.id.page_spec1;
        // A null result means the inflated layout has no descendant with this ID, and control
        // falls through to the exception.
        PageSpec1 pageSpec1 = (PageSpec1) ViewBindings.findChildViewById(view, id);
        if (pageSpec1 != null) {
            // The cast happens only after the child is found, so a missing child is reported
            // before a wrong root type would be.
            return new LicenseFragmentAboutBinding((ScrollView) view, pageSpec1);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static LicenseFragmentAboutBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static LicenseFragmentAboutBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // The parent is passed only for layout params; attachToRoot is false, and attaching is
        // left to the explicit addView below.
        View inflate = layoutInflater.inflate(R.layout.license_fragment_about, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ScrollView getRoot() {
        return this.root;
    }
}
