/*
 * Wraps the inflated subscription layout: a ConstraintLayout root holding a call-to-action button,
 * a LinearLayout container, and description and sub-description text. The inflate overloads
 * inflate the layout and pass its root to bind. bind resolves the four children by id and throws
 * if any is absent, so a returned binding has all fields filled.
 */
package com.pritario.feature.licensing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritario.feature.licensing.R;

public final class LicenseLayoutSubscriptionBinding implements ViewBinding {

    @NonNull
    public final Button licenseCta;
    public final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout subscription;

    @NonNull
    public final TextView subscriptionDesc;

    @NonNull
    public final TextView subscriptionSubDesc;

    @NonNull
    public static LicenseLayoutSubscriptionBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static LicenseLayoutSubscriptionBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Passing false keeps the layout unattached, so inflate returns its root rather than
        // viewGroup. The optional addView afterwards does the attaching and needs a non-null
        // viewGroup.
        View inflate = layoutInflater.inflate(R.layout.license_layout_subscription, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public LicenseLayoutSubscriptionBinding(@NonNull ConstraintLayout constraintLayout, @NonNull Button button, @NonNull LinearLayout linearLayout, @NonNull TextView textView, @NonNull TextView textView2) {
        this.rootView = constraintLayout;
        this.licenseCta = button;
        this.subscription = linearLayout;
        this.subscriptionDesc = textView;
        this.subscriptionSubDesc = textView2;
    }

    @NonNull
    public static LicenseLayoutSubscriptionBinding bind(@NonNull View view) {
        // id is reassigned just before each lookup, so on failure it names the first missing
        // child: with license_cta found and subscription missing, the message reports
        // subscription.
        int id = R.id.license_cta;
        Button button = (Button) ViewBindings.findChildViewById(view, id);
        if (button != null) {
            id = R.id.subscription;
            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
            if (linearLayout != null) {
                id = R.id.subscription_desc;
                TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
                if (textView != null) {
                    id = R.id.subscription_sub_desc;
                    TextView textView2 = (TextView) ViewBindings.findChildViewById(view, id);
                    if (textView2 != null) {
                        // Argument order must match the constructor: description, then
                        // sub-description, both TextView. The root cast throws ClassCastException
                        // if the layout's top element is not a ConstraintLayout.
                        return new LicenseLayoutSubscriptionBinding((ConstraintLayout) view, button, linearLayout, textView, textView2);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
