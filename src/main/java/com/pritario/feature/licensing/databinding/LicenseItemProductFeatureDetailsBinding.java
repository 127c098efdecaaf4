/*
 * Binds the license_item_product_feature_details layout, whose root is a TileSpec1 view. inflate
 * inflates the layout and passes the root to bind. bind casts that root and stores it as both
 * rootView and supportedDevicesCategoryTile, so the two fields always name the same object.
 */
package com.pritario.feature.licensing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pritario.feature.licensing.R;
import com.pritario.widgets.TileSpec1;

public final class LicenseItemProductFeatureDetailsBinding implements ViewBinding {
  @NonNull
  public final TileSpec1 rootView;

  @NonNull
  public final TileSpec1 supportedDevicesCategoryTile;

  public LicenseItemProductFeatureDetailsBinding(@NonNull TileSpec1 rootView,
      @NonNull TileSpec1 supportedDevicesCategoryTile) {
    this.rootView = rootView;
    this.supportedDevicesCategoryTile = supportedDevicesCategoryTile;
  }

  @Override
  @NonNull
  public TileSpec1 getRoot() {
    return rootView;
  }

  @NonNull
  public static LicenseItemProductFeatureDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LicenseItemProductFeatureDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, supplies layout params; the addView below attaches the root and requires
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.license_item_product_feature_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LicenseItemProductFeatureDetailsBinding bind(@NonNull View rootView) {
    // Fails fast with the message "rootView" on null, even though the parameter is annotated
    // @NonNull.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The tile is the layout root itself, so no id lookup can fail. A root of another type throws
    // ClassCastException.
    TileSpec1 supportedDevicesCategoryTile = (TileSpec1) rootView;

    return new LicenseItemProductFeatureDetailsBinding((TileSpec1) rootView,
        supportedDevicesCategoryTile);
  }
}
