/*
 * Binds the license_fragment_upgrade_required layout while exposing only its root LinearLayout,
 * with no child fields. inflate inflates the layout and passes the root to bind, which checks the
 * root for null, casts it and wraps it. Callers use getRoot to place the view.
 */
package com.pritario.feature.licensing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pritario.feature.licensing.R;

public final class LicenseFragmentUpgradeRequiredBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  public LicenseFragmentUpgradeRequiredBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LicenseFragmentUpgradeRequiredBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LicenseFragmentUpgradeRequiredBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent gives the root matching layout params. The manual addView runs only
    // when attachToParent is true, and it then requires a non-null parent.
    View root = inflater.inflate(R.layout.license_fragment_upgrade_required, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LicenseFragmentUpgradeRequiredBinding bind(@NonNull View rootView) {
    // Explicit null check despite @NonNull, so a null root fails with the message "rootView"
    // rather than later.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // With no ids to resolve, the only requirement is that the root is a LinearLayout; otherwise a
    // ClassCastException is thrown.
    return new LicenseFragmentUpgradeRequiredBinding((LinearLayout) rootView);
  }
}
