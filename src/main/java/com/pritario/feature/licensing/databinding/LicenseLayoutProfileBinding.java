/*
 * Wraps the inflated profile layout as typed final fields: a ConstraintLayout root with an account
 * icon, a signed-in container, a state button, title and subtitle text, and a sign-in button. Both
 * inflate overloads end in bind, which finds each child by id and passes them to the constructor,
 * so a returned binding has every field set.
 */
package com.pritario.feature.licensing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritario.feature.licensing.R;

public final class LicenseLayoutProfileBinding implements ViewBinding {

    @NonNull
    public final ImageView accountIcon;

    @NonNull
    public final LinearLayout accountSignedInView;

    @NonNull
    public final ImageButton accountStateCta;

    @NonNull
    public final TextView accountSubtitle;

    @NonNull
    public final TextView accountTitle;
    public final ConstraintLayout rootView;

    @NonNull
    public final Button signInBtn;

    @NonNull
    public static LicenseLayoutProfileBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static LicenseLayoutProfileBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Passing false makes inflate return the layout's own root rather than the parent, which
        // is what bind expects; the parent only supplies layout params. Attaching is done by
        // addView below, so viewGroup must be non-null when attachToParent is true.
        View inflate = layoutInflater.inflate(R.layout.license_layout_profile, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * Subtitle comes before title here; both are TextView, so swapping them at a call site still
     * compiles and crosses the two labels.
     */
    public LicenseLayoutProfileBinding(@NonNull ConstraintLayout constraintLayout, @NonNull ImageView imageView, @NonNull LinearLayout linearLayout, @NonNull ImageButton imageButton, @NonNull TextView textView, @NonNull TextView textView2, @NonNull Button button) {
        this.rootView = constraintLayout;
        this.accountIcon = imageView;
        this.accountSignedInView = linearLayout;
        this.accountStateCta = imageButton;
        this.accountSubtitle = textView;
        this.accountTitle = textView2;
        this.signInBtn = button;
    }

    @NonNull
    public static LicenseLayoutProfileBinding bind(@NonNull View view) {
        // id is overwritten before each lookup, so on failure it holds the missing view's id. For
        // example, if account_icon is found but account_signed_in_view is not, the exception names
        // account_signed_in_view and the later ids are never searched.
        int id = R.id.account_icon;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
        if (imageView != null) {
            id = R.id.account_signed_in_view;
            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
            if (linearLayout != null) {
                id = R.id.account_state_cta;
                ImageButton imageButton = (ImageButton) ViewBindings.findChildViewById(view, id);
                if (imageButton != null) {
                    id = R.id.account_subtitle;
                    TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
                    if (textView != null) {
                        id = R.id.account_title;
                        TextView textView2 = (TextView) ViewBindings.findChildViewById(view, id);
                        if (textView2 != null) {
                            id = R.id.sign_in_btn;
                            Button button = (Button) ViewBindings.findChildViewById(view, id);
                            if (button != null) {
                                // The root cast throws ClassCastException if the layout's top
                                // element is not a ConstraintLayout.
                                return new LicenseLayoutProfileBinding((ConstraintLayout) view, imageView, linearLayout, imageButton, textView, textView2, button);
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
