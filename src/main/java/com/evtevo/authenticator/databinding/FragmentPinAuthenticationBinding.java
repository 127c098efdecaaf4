/*
 * Wraps the PIN authentication fragment layout: a header text, an image and the PINInputLayout
 * input from the authentication package, all under a LinearLayout root. Callers obtain an instance
 * through inflate, which creates the layout and delegates to bind, or through bind on an existing
 * root. bind finds the three children in a fixed order and throws if one is absent, so a returned
 * binding has every field set.
 */
package com.evtevo.authenticator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evtevo.authenticator.R;
import com.evtevo.authenticator.authentication.PINInputLayout;

public final class FragmentPinAuthenticationBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView authenticatorPinAuthenticationHeader;

    @NonNull
    public final ImageView authenticatorPinAuthenticationImage;

    @NonNull
    public final PINInputLayout pinAuthenticationInput;

    public FragmentPinAuthenticationBinding(@NonNull LinearLayout rootView,
            @NonNull TextView authenticatorPinAuthenticationHeader,
            @NonNull ImageView authenticatorPinAuthenticationImage,
            @NonNull PINInputLayout pinAuthenticationInput) {
        this.rootView = rootView;
        this.authenticatorPinAuthenticationHeader = authenticatorPinAuthenticationHeader;
        this.authenticatorPinAuthenticationImage = authenticatorPinAuthenticationImage;
        this.pinAuthenticationInput = pinAuthenticationInput;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPinAuthenticationBinding inflate(@NonNull LayoutInflater inflater) {
        // Produces a detached root; the caller is responsible for adding getRoot() to a hierarchy.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPinAuthenticationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is always passed as false so that the inflater returns the layout root,
        // which is what bind needs. Attachment is handled separately just below.
        View root = inflater.inflate(R.layout.fragment_pin_authentication, parent, false);
        if (attachToParent) {
            // Requires a non-null parent when attaching.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPinAuthenticationBinding bind(@NonNull View rootView) {
        // The ID of the lookup in progress is kept outside the block so the failure path can
        // report it.
        int id;
        missingId: {
            id = R.id.authenticator_pin_authentication_header;
            TextView authenticatorPinAuthenticationHeader = rootView.findViewById(id);
            if (authenticatorPinAuthenticationHeader == null) {
                break missingId;
            }

            id = R.id.authenticator_pin_authentication_image;
            ImageView authenticatorPinAuthenticationImage = rootView.findViewById(id);
            if (authenticatorPinAuthenticationImage == null) {
                break missingId;
            }

            id = R.id.pin_authentication_input;
            // The result is cast to the custom PINInputLayout on assignment. A view with this ID
            // of another type would throw ClassCastException rather than take the missing-view
            // path.
            PINInputLayout pinAuthenticationInput = rootView.findViewById(id);
            if (pinAuthenticationInput == null) {
                break missingId;
            }

            // Binding any root that is not a LinearLayout throws ClassCastException here, after
            // the child lookups have already succeeded.
            return new FragmentPinAuthenticationBinding((LinearLayout) rootView,
                    authenticatorPinAuthenticationHeader, authenticatorPinAuthenticationImage,
                    pinAuthenticationInput);
        }
        // Only reached through a break, so id holds the missing view's ID, which getResourceName
        // converts into its name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
