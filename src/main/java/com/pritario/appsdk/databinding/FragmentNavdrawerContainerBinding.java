/*
 * Binds the navigation drawer container layout to typed fields; the inflate methods build the view
 * tree and pass it to bind, which wraps the root without any child lookup because the root itself
 * is the only view exposed.
 */
package com.pritario.appsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pritario.appsdk.R;

public final class FragmentNavdrawerContainerBinding implements ViewBinding {

    @NonNull
    public final LinearLayout root;

    /**
     * Holds the same LinearLayout object as root, since bind passes the one view for both.
     */
    @NonNull
    public final LinearLayout navdrawerContainer;

    public FragmentNavdrawerContainerBinding(@NonNull LinearLayout root, @NonNull LinearLayout navdrawerContainer) {
        this.root = root;
        this.navdrawerContainer = navdrawerContainer;
    }

    @NonNull
    public static FragmentNavdrawerContainerBinding bind(@NonNull View view) {
        if (view != null) {
            LinearLayout linearLayout = (LinearLayout) view;
            return new FragmentNavdrawerContainerBinding(linearLayout, linearLayout);
        }
        throw new NullPointerException("rootView");
    }

    @NonNull
    public static FragmentNavdrawerContainerBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static FragmentNavdrawerContainerBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Inflates with attachToRoot false so the parent only supplies layout params; the view is
        // added afterwards only when attachToParent is true, which then needs a non-null
        // viewGroup.
        View inflate = layoutInflater.inflate(R.layout.fragment_navdrawer_container, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.root;
    }
}
