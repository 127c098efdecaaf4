/*
 * Binds one entry row of the about screen: bind takes the inflated LinearLayout as both root and
 * entry container and looks up the required TileSpec1 child by ID, throwing with the resource name
 * if it is absent; inflate feeds freshly inflated layouts into bind.
 */
package com.pritario.feature.licensing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritario.feature.licensing.R;
import com.pritario.widgets.TileSpec1;

public final class LicenseFragmentAboutEntryBinding implements ViewBinding {

    @NonNull
    public final LinearLayout root;

    /**
     * Always the same object as root, because bind passes the one cast view for both fields.
     */
    @NonNull
    public final LinearLayout settingsAboutEntry;

    @NonNull
    public final TileSpec1 settingsCategoryTile;

    public LicenseFragmentAboutEntryBinding(@NonNull LinearLayout root, @NonNull LinearLayout settingsAboutEntry, @NonNull TileSpec1 settingsCategoryTile) {
        this.root = root;
        this.settingsAboutEntry = settingsAboutEntry;
        this.settingsCategoryTile = settingsCategoryTile;
    }

    @NonNull
    public static LicenseFragmentAboutEntryBinding bind(@NonNull View view) {
        // The root is cast before the child lookup, so a non-LinearLayout root fails with
        // ClassCastException even when the tile is present.
        LinearLayout linearLayout = (LinearLayout) view;
        int id = R.id.settings_category_tile;
        TileSpec1 tileSpec1 = (TileSpec1) ViewBindings.findChildViewById(view, id);
        if (tileSpec1 != null) {
            return new LicenseFragmentAboutEntryBinding(linearLayout, linearLayout, tileSpec1);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static LicenseFragmentAboutEntryBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static LicenseFragmentAboutEntryBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.license_fragment_about_entry, viewGroup, false);
        // attachToParent true needs a non-null viewGroup; the view is inflated detached and only
        // added to the parent here.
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
