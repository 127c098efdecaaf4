/*
 * Binds the PIN setup fragment layout, whose root is a LinearLayoutCompat. It holds two groups,
 * each a FrameLayout with a PINInputLayout and a TextView, plus an error text. inflate creates the
 * layout and passes the root to bind. bind looks up the six ID-based children in field order and
 * throws at the first one missing. The root itself is exposed twice, as rootView and as
 * pinSetupRoot, so both fields refer to the same object.
 */
package com.evtevo.authenticator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.evtevo.authenticator.R;
import com.evtevo.authenticator.authentication.PINInputLayout;

public final class FragmentPinSetupBinding implements ViewBinding {
    @NonNull
    public final LinearLayoutCompat rootView;

    @NonNull
    public final TextView pinSetupError;

    @NonNull
    public final FrameLayout pinSetupFirstGroup;

    @NonNull
    public final PINInputLayout pinSetupFirstGroupInput;

    @NonNull
    public final TextView pinSetupFirstGroupText;

    /**
     * Same object as rootView. It is not looked up by ID; bind assigns it by casting the root.
     */
    @NonNull
    public final LinearLayoutCompat pinSetupRoot;

    @NonNull
    public final FrameLayout pinSetupSecondGroup;

    @NonNull
    public final PINInputLayout pinSetupSecondGroupInput;

    @NonNull
    public final TextView pinSetupSecondGroupText;

    public FragmentPinSetupBinding(@NonNull LinearLayoutCompat rootView,
            @NonNull TextView pinSetupError, @NonNull FrameLayout pinSetupFirstGroup,
            @NonNull PINInputLayout pinSetupFirstGroupInput,
            @NonNull TextView pinSetupFirstGroupText, @NonNull LinearLayoutCompat pinSetupRoot,
            @NonNull FrameLayout pinSetupSecondGroup,
            @NonNull PINInputLayout pinSetupSecondGroupInput,
            @NonNull TextView pinSetupSecondGroupText) {
        this.rootView = rootView;
        this.pinSetupError = pinSetupError;
        this.pinSetupFirstGroup = pinSetupFirstGroup;
        this.pinSetupFirstGroupInput = pinSetupFirstGroupInput;
        this.pinSetupFirstGroupText = pinSetupFirstGroupText;
        this.pinSetupRoot = pinSetupRoot;
        this.pinSetupSecondGroup = pinSetupSecondGroup;
        this.pinSetupSecondGroupInput = pinSetupSecondGroupInput;
        this.pinSetupSecondGroupText = pinSetupSecondGroupText;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPinSetupBinding inflate(@NonNull LayoutInflater inflater) {
        // Returns an unattached root, for callers that add the view themselves.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPinSetupBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so the returned view is the LinearLayoutCompat root that bind
        // casts. Passing attach true would return the parent instead.
        View root = inflater.inflate(R.layout.fragment_pin_setup, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPinSetupBinding bind(@NonNull View rootView) {
        // Updated before each lookup so the error path can report which of the six IDs failed.
        int id;
        missingId: {
            id = R.id.pin_setup_error;
            TextView pinSetupError = rootView.findViewById(id);
            if (pinSetupError == null) {
                break missingId;
            }

            // The lookups run in field order: error, first group, first input, first text, second
            // group, second input, second text. For example, if only the second group's input were
            // absent, the first five checks pass and the message names that input's ID.
            id = R.id.pin_setup_first_group;
            FrameLayout pinSetupFirstGroup = rootView.findViewById(id);
            if (pinSetupFirstGroup == null) {
                break missingId;
            }

            id = R.id.pin_setup_first_group_input;
            PINInputLayout pinSetupFirstGroupInput = rootView.findViewById(id);
            if (pinSetupFirstGroupInput == null) {
                break missingId;
            }

            id = R.id.pin_setup_first_group_text;
            TextView pinSetupFirstGroupText = rootView.findViewById(id);
            if (pinSetupFirstGroupText == null) {
                break missingId;
            }

            // This step does no lookup, so id still holds the previous ID. A root that is not a
            // LinearLayoutCompat throws ClassCastException here, before the second-group checks.
            LinearLayoutCompat pinSetupRoot = (LinearLayoutCompat) rootView;

            id = R.id.pin_setup_second_group;
            FrameLayout pinSetupSecondGroup = rootView.findViewById(id);
            if (pinSetupSecondGroup == null) {
                break missingId;
            }

            id = R.id.pin_setup_second_group_input;
            PINInputLayout pinSetupSecondGroupInput = rootView.findViewById(id);
            if (pinSetupSecondGroupInput == null) {
                break missingId;
            }

            id = R.id.pin_setup_second_group_text;
            TextView pinSetupSecondGroupText = rootView.findViewById(id);
            if (pinSetupSecondGroupText == null) {
                break missingId;
            }

            // rootView and pinSetupRoot both receive the root view, cast twice.
            return new FragmentPinSetupBinding((LinearLayoutCompat) rootView, pinSetupError,
                    pinSetupFirstGroup, pinSetupFirstGroupInput, pinSetupFirstGroupText,
                    pinSetupRoot, pinSetupSecondGroup, pinSetupSecondGroupInput,
                    pinSetupSecondGroupText);
        }
        // Only the break statements reach this point, so id is the ID of the first view not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
