/*
 * Binds the open source licenses layout: bind finds the required text child by ID and wraps it
 * together with the ScrollView root, which fills both root and openSourceDialog; inflate builds
 * the tree and passes it to bind.
 */
package com.pritario.feature.licensing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritario.feature.licensing.R;

public final class LicenseFragmentOpenSourceLicensesBinding implements ViewBinding {

    @NonNull
    public final ScrollView root;

    @NonNull
    public final TextView openSourceContent;

    /**
     * Not a separate child: bind passes the root ScrollView here as well as in root.
     */
    @NonNull
    public final ScrollView openSourceDialog;

    public LicenseFragmentOpenSourceLicensesBinding(@NonNull ScrollView root, @NonNull TextView openSourceContent, @NonNull ScrollView openSourceDialog) {
        this.root = root;
        this.openSourceContent = openSourceContent;
        this.openSourceDialog = openSourceDialog;
    }

    @NonNull
    public static LicenseFragmentOpenSourceLicensesBinding bind(@NonNull View view) {
        int id = R.id.open_source_content;
        // If the text view is absent the lookup returns null and bind throws with the resource
        // name of open_source_content.
        TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
        if (textView != null) {
            // view is cast to ScrollView twice, so a root of another type throws
            // ClassCastException before the binding is built.
            return new LicenseFragmentOpenSourceLicensesBinding((ScrollView) view, textView, (ScrollView) view);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static LicenseFragmentOpenSourceLicensesBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static LicenseFragmentOpenSourceLicensesBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Inflated detached, with the parent only supplying layout params; adding to the parent is
        // done below only when asked.
        View inflate = layoutInflater.inflate(R.layout.license_fragment_open_source_licenses, viewGroup, false);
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
