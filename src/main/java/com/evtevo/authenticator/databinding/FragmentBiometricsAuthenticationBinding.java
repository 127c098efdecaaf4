/*
 * Gives typed access to the biometrics-authentication fragment layout: a button, an image and a
 * title under a LinearLayout root. inflate creates the layout from its resource and may add it to
 * a parent, then hands the root to bind. bind resolves the three children in a fixed order and
 * either builds the binding or throws. The fields are final and are set only in the constructor,
 * so a binding keeps referring to the views it was built with.
 */
package com.evtevo.authenticator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evtevo.authenticator.R;

public final class FragmentBiometricsAuthenticationBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final Button authenticatorBiometricsAuthenticationButton;

    @NonNull
    public final ImageView authenticatorBiometricsAuthenticationImage;

    @NonNull
    public final TextView authenticatorBiometricsAuthenticationTitle;

    public FragmentBiometricsAuthenticationBinding(@NonNull LinearLayout rootView,
            @NonNull Button authenticatorBiometricsAuthenticationButton,
            @NonNull ImageView authenticatorBiometricsAuthenticationImage,
            @NonNull TextView authenticatorBiometricsAuthenticationTitle) {
        this.rootView = rootView;
        this.authenticatorBiometricsAuthenticationButton = authenticatorBiometricsAuthenticationButton;
        this.authenticatorBiometricsAuthenticationImage = authenticatorBiometricsAuthenticationImage;
        this.authenticatorBiometricsAuthenticationTitle = authenticatorBiometricsAuthenticationTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentBiometricsAuthenticationBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Convenience form for callers with no container, such as a fragment creating its view
        // before attachment. The root comes back unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentBiometricsAuthenticationBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false keeps the returned view as this layout's root. If the parent
        // were passed as the attach target, the inflater would return the parent and bind would
        // search the wrong tree.
        View root = inflater.inflate(R.layout.fragment_biometrics_authentication, parent, false);
        if (attachToParent) {
            // Adding the view here only when asked lets the parent still supply layout parameters
            // during inflation without being returned in place of the root.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentBiometricsAuthenticationBinding bind(@NonNull View rootView) {
        // The last assigned ID survives the break, so the error reports the first failed lookup.
        // For example, if both the image and the title were absent, the checks stop at the image
        // and the message names the image's ID.
        int id;
        missingId: {
            id = R.id.authenticator_biometrics_authentication_button;
            Button authenticatorBiometricsAuthenticationButton = rootView.findViewById(id);
            if (authenticatorBiometricsAuthenticationButton == null) {
                break missingId;
            }

            id = R.id.authenticator_biometrics_authentication_image;
            ImageView authenticatorBiometricsAuthenticationImage = rootView.findViewById(id);
            if (authenticatorBiometricsAuthenticationImage == null) {
                break missingId;
            }

            id = R.id.authenticator_biometrics_authentication_title;
            TextView authenticatorBiometricsAuthenticationTitle = rootView.findViewById(id);
            if (authenticatorBiometricsAuthenticationTitle == null) {
                break missingId;
            }

            // The root is cast to LinearLayout. The three children were all found non-null above,
            // which the @NonNull fields require.
            return new FragmentBiometricsAuthenticationBinding((LinearLayout) rootView,
                    authenticatorBiometricsAuthenticationButton,
                    authenticatorBiometricsAuthenticationImage,
                    authenticatorBiometricsAuthenticationTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // A NullPointerException is thrown rather than returning a partial binding, so callers
        // never see a null field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
