/*
 * Binds the PIN edit-text view layout, which has a ConstraintLayout root, a LinearLayout group and
 * an AppCompatEditText. inflate creates the layout from its resource and may add it to a parent,
 * then calls bind. bind finds the dot group first and the input second. It throws at the first
 * missing view, so a returned binding always holds both.
 */
package com.evtevo.authenticator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.evtevo.authenticator.R;

public final class ViewPinEditTextBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout viewPinEditDotGroup;

    @NonNull
    public final AppCompatEditText viewPinEditInput;

    public ViewPinEditTextBinding(@NonNull ConstraintLayout rootView,
            @NonNull LinearLayout viewPinEditDotGroup,
            @NonNull AppCompatEditText viewPinEditInput) {
        this.rootView = rootView;
        this.viewPinEditDotGroup = viewPinEditDotGroup;
        this.viewPinEditInput = viewPinEditInput;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewPinEditTextBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and returns the layout detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewPinEditTextBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attach false so that the inflater returns this layout's own root. When
        // attaching is requested, the view is added to the parent by hand below.
        View root = inflater.inflate(R.layout.view_pin_edit_text, parent, false);
        if (attachToParent) {
            // attachToParent true needs a non-null parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewPinEditTextBinding bind(@NonNull View rootView) {
        // Holds the ID currently being looked up, so the failure message can name whichever of the
        // two views is absent.
        int id;
        missingId: {
            id = R.id.view_pin_edit_dot_group;
            LinearLayout viewPinEditDotGroup = rootView.findViewById(id);
            if (viewPinEditDotGroup == null) {
                break missingId;
            }

            id = R.id.view_pin_edit_input;
            AppCompatEditText viewPinEditInput = rootView.findViewById(id);
            if (viewPinEditInput == null) {
                break missingId;
            }

            // Casting the root requires it to be a ConstraintLayout; any other root type throws
            // ClassCastException.
            return new ViewPinEditTextBinding((ConstraintLayout) rootView, viewPinEditDotGroup,
                    viewPinEditInput);
        }
        // The resource name of the failed ID makes the exception readable, for example naming the
        // dot group when that lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
