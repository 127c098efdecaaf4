/*
 * Binds the biometrics setup fragment layout, which has a LinearLayout root. It exposes a body
 * text, a confirm button and a SwitchCompat as final fields. The inflate overloads create the
 * layout from its resource and pass the root to bind. bind checks the children in order, body
 * text, then button, then switch, and stops at the first that findViewById cannot find.
 */
package com.evtevo.authenticator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import com.evtevo.authenticator.R;

public final class FragmentBiometricsSetupBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView authenticatorBioSetupBodyText;

    @NonNull
    public final Button authenticatorBioSetupConfirmBtn;

    @NonNull
    public final SwitchCompat authenticatorSetupTypeSwitch;

    public FragmentBiometricsSetupBinding(@NonNull LinearLayout rootView,
            @NonNull TextView authenticatorBioSetupBodyText,
            @NonNull Button authenticatorBioSetupConfirmBtn,
            @NonNull SwitchCompat authenticatorSetupTypeSwitch) {
        this.rootView = rootView;
        this.authenticatorBioSetupBodyText = authenticatorBioSetupBodyText;
        this.authenticatorBioSetupConfirmBtn = authenticatorBioSetupConfirmBtn;
        this.authenticatorSetupTypeSwitch = authenticatorSetupTypeSwitch;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentBiometricsSetupBinding inflate(@NonNull LayoutInflater inflater) {
        // Returns a root that is not attached to any parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentBiometricsSetupBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated against the parent without attaching, so the inflater's return value is the
        // layout root that bind expects.
        View root = inflater.inflate(R.layout.fragment_biometrics_setup, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true; otherwise this call throws.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentBiometricsSetupBinding bind(@NonNull View rootView) {
        // Set before each lookup so the error path can name whichever view was not found.
        int id;
        missingId: {
            id = R.id.authenticator_bio_setup_body_text;
            TextView authenticatorBioSetupBodyText = rootView.findViewById(id);
            if (authenticatorBioSetupBodyText == null) {
                break missingId;
            }

            id = R.id.authenticator_bio_setup_confirm_btn;
            Button authenticatorBioSetupConfirmBtn = rootView.findViewById(id);
            if (authenticatorBioSetupConfirmBtn == null) {
                break missingId;
            }

            id = R.id.authenticator_setup_type_switch;
            // findViewById's result is cast on assignment; a view with this ID that is not a
            // SwitchCompat would throw ClassCastException here instead of reaching the null check.
            SwitchCompat authenticatorSetupTypeSwitch = rootView.findViewById(id);
            if (authenticatorSetupTypeSwitch == null) {
                break missingId;
            }

            // Each field has passed its null check, so the returned binding is complete.
            return new FragmentBiometricsSetupBinding((LinearLayout) rootView,
                    authenticatorBioSetupBodyText, authenticatorBioSetupConfirmBtn,
                    authenticatorSetupTypeSwitch);
        }
        // Looks up the resource name of the ID that failed and uses it in the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
