/*
 * Binds the license_fragment_side_panel layout, a LinearLayout composed of three included
 * sub-layouts plus a frame and a divider view. inflate inflates the layout and passes the root to
 * bind. bind finds each container by id and wraps the three included ones in their own binding
 * classes by calling each class's bind. The side panel binding therefore exposes nested bindings,
 * whose fields reach the included views, alongside plain views.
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

public final class LicenseFragmentSidePanelBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Nested binding for the included profile layout, built by LicenseLayoutProfileBinding.bind on
   * the view found at license_profile_container.
   */
  @NonNull
  public final LicenseLayoutProfileBinding licenseProfileContainer;

  @NonNull
  public final LicenseLayoutSeatsBinding licenseSeatUsageContainer;

  @NonNull
  public final LicenseLayoutSubscriptionBinding licenseSubscriptionContainer;

  @NonNull
  public final LinearLayout profileFrame;

  @NonNull
  public final View profileSubscriptionDivisor;

  public LicenseFragmentSidePanelBinding(@NonNull LinearLayout rootView,
      @NonNull LicenseLayoutProfileBinding licenseProfileContainer,
      @NonNull LicenseLayoutSeatsBinding licenseSeatUsageContainer,
      @NonNull LicenseLayoutSubscriptionBinding licenseSubscriptionContainer,
      @NonNull LinearLayout profileFrame, @NonNull View profileSubscriptionDivisor) {
    this.rootView = rootView;
    this.licenseProfileContainer = licenseProfileContainer;
    this.licenseSeatUsageContainer = licenseSeatUsageContainer;
    this.licenseSubscriptionContainer = licenseSubscriptionContainer;
    this.profileFrame = profileFrame;
    this.profileSubscriptionDivisor = profileSubscriptionDivisor;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LicenseFragmentSidePanelBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the result unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LicenseFragmentSidePanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only; the explicit addView attaches, and it needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.license_fragment_side_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LicenseFragmentSidePanelBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each included container is first found as a plain View and null-checked. It is then passed
      // to its binding class's bind before the next id is tried, so the three nested bindings are
      // built in order: profile, seats, subscription.
      id = R.id.license_profile_container;
      View licenseProfileContainer = ViewBindings.findChildViewById(rootView, id);
      if (licenseProfileContainer == null) {
        break missingId;
      }
      LicenseLayoutProfileBinding binding_licenseProfileContainer = LicenseLayoutProfileBinding.bind(licenseProfileContainer);

      id = R.id.license_seat_usage_container;
      View licenseSeatUsageContainer = ViewBindings.findChildViewById(rootView, id);
      if (licenseSeatUsageContainer == null) {
        break missingId;
      }
      LicenseLayoutSeatsBinding binding_licenseSeatUsageContainer = LicenseLayoutSeatsBinding.bind(licenseSeatUsageContainer);

      id = R.id.license_subscription_container;
      View licenseSubscriptionContainer = ViewBindings.findChildViewById(rootView, id);
      if (licenseSubscriptionContainer == null) {
        break missingId;
      }
      LicenseLayoutSubscriptionBinding binding_licenseSubscriptionContainer = LicenseLayoutSubscriptionBinding.bind(licenseSubscriptionContainer);

      // Plain views are checked after the three included containers. A missing profile_frame or
      // profile_subscription_divisor is therefore only detected once all three nested binds have
      // already run.
      id = R.id.profile_frame;
      LinearLayout profileFrame = ViewBindings.findChildViewById(rootView, id);
      if (profileFrame == null) {
        break missingId;
      }

      id = R.id.profile_subscription_divisor;
      // Kept as a plain View, so the layout may use any view type for the divider.
      View profileSubscriptionDivisor = ViewBindings.findChildViewById(rootView, id);
      if (profileSubscriptionDivisor == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root throws ClassCastException.
      return new LicenseFragmentSidePanelBinding((LinearLayout) rootView,
          binding_licenseProfileContainer, binding_licenseSeatUsageContainer,
          binding_licenseSubscriptionContainer, profileFrame, profileSubscriptionDivisor);
    }
    // id still holds the id of the lookup that failed, so the message names that container or
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
