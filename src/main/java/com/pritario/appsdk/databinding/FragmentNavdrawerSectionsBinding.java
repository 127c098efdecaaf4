/*
 * Binds the navigation drawer sections layout: inflate builds the tree from the layout resource,
 * and bind checks that the required list child exists before wrapping the ScrollView root and that
 * child in a binding object.
 */
package com.pritario.appsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritario.appsdk.R;

public final class FragmentNavdrawerSectionsBinding implements ViewBinding {

    @NonNull
    public final ScrollView root;

    @NonNull
    public final LinearLayout navigationDrawerList;

    public FragmentNavdrawerSectionsBinding(@NonNull ScrollView root, @NonNull LinearLayout navigationDrawerList) {
        this.root = root;
        this.navigationDrawerList = navigationDrawerList;
    }

    @NonNull
    public static FragmentNavdrawerSectionsBinding bind(@NonNull View view) {
        int id = R.id.navigation_drawer_list;
        // findChildViewById searches the root's descendants by ID and yields null when none
        // matches, which is what sends control to the exception below.
        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
        if (linearLayout != null) {
            // The root is cast to ScrollView, so a layout whose root is another view type throws
            // ClassCastException here.
            return new FragmentNavdrawerSectionsBinding((ScrollView) view, linearLayout);
        }
        // getResourceName turns the int ID into its full resource name, so the message names the
        // missing view rather than a bare number.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static FragmentNavdrawerSectionsBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static FragmentNavdrawerSectionsBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.fragment_navdrawer_sections, viewGroup, false);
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
