/*
 * Holds the views of the secondary-authentication activity layout, whose root is a LinearLayout,
 * as final fields: a top shadow view, the container that hosts fragments, and the toolbar. Both
 * inflate overloads end in bind. Callers that already have an inflated root can call bind
 * directly. bind looks up each child by ID and throws at the first absent one, so a constructed
 * instance always holds all four views.
 */
package com.evtevo.authenticator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.evtevo.authenticator.R;

public final class ActivitySecondaryAuthenticationBaseBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final View appBarTopShadow;

    @NonNull
    public final FragmentContainerView authenticatorFragmentContainerView;

    @NonNull
    public final Toolbar authenticatorToolbar;

    public ActivitySecondaryAuthenticationBaseBinding(@NonNull LinearLayout rootView,
            @NonNull View appBarTopShadow, @NonNull FragmentContainerView authenticatorFragmentContainerView,
            @NonNull Toolbar authenticatorToolbar) {
        this.rootView = rootView;
        this.appBarTopShadow = appBarTopShadow;
        this.authenticatorFragmentContainerView = authenticatorFragmentContainerView;
        this.authenticatorToolbar = authenticatorToolbar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySecondaryAuthenticationBaseBinding inflate(
            @NonNull LayoutInflater inflater) {
        // With no parent, the root's layout parameters are not checked against any container, and
        // the returned view is left detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySecondaryAuthenticationBaseBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The attach flag is always false here so that the inflater returns the layout root itself
        // rather than the parent, which bind needs. Attaching is done by hand below.
        View root = inflater.inflate(R.layout.activity_secondary_authentication_base, parent, false);
        if (attachToParent) {
            // Passing true for attachToParent with a null parent throws here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySecondaryAuthenticationBaseBinding bind(@NonNull View rootView) {
        // Tracks the ID being looked up, so that on leaving the labelled block the message names
        // the view that was missing.
        int id;
        missingId: {
            id = R.id.appBarTopShadow;
            View appBarTopShadow = rootView.findViewById(id);
            if (appBarTopShadow == null) {
                break missingId;
            }

            id = R.id.authenticator_fragment_container_view;
            FragmentContainerView authenticatorFragmentContainerView = rootView.findViewById(id);
            if (authenticatorFragmentContainerView == null) {
                break missingId;
            }

            id = R.id.authenticator_toolbar;
            Toolbar authenticatorToolbar = rootView.findViewById(id);
            if (authenticatorToolbar == null) {
                break missingId;
            }

            // The cast assumes the root is a LinearLayout; binding any other view type throws
            // ClassCastException.
            return new ActivitySecondaryAuthenticationBaseBinding((LinearLayout) rootView,
                    appBarTopShadow, authenticatorFragmentContainerView, authenticatorToolbar);
        }
        // Reached only after a lookup returned null. getResourceName turns the numeric ID into its
        // readable resource name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
