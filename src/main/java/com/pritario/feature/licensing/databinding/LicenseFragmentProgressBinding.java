/*
 * Binds the license_fragment_progress layout, whose only bound view is its root ProgressView.
 * inflate inflates the layout and passes the root to bind. bind casts that root and stores it
 * twice, as rootView and as licenseProgressView, so both fields refer to the same object.
 */
package com.pritario.feature.licensing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pritario.feature.licensing.R;
import com.pritario.widgets.ProgressView;

public final class LicenseFragmentProgressBinding implements ViewBinding {
  @NonNull
  public final ProgressView rootView;

  @NonNull
  public final ProgressView licenseProgressView;

  public LicenseFragmentProgressBinding(@NonNull ProgressView rootView,
      @NonNull ProgressView licenseProgressView) {
    this.rootView = rootView;
    this.licenseProgressView = licenseProgressView;
  }

  @Override
  @NonNull
  public ProgressView getRoot() {
    return rootView;
  }

  @NonNull
  public static LicenseFragmentProgressBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, leaving the ProgressView unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LicenseFragmentProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.license_fragment_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LicenseFragmentProgressBinding bind(@NonNull View rootView) {
    // Checks explicitly despite @NonNull, so a null argument fails with the message "rootView"
    // instead of at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The layout's root itself carries this view, so no child lookup is done. A root that is not a
    // ProgressView throws ClassCastException.
    ProgressView licenseProgressView = (ProgressView) rootView;

    return new LicenseFragmentProgressBinding((ProgressView) rootView, licenseProgressView);
  }
}
