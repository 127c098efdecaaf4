/*
 * Binds the license_item_product_details layout, a ConstraintLayout with two text views and an
 * image view. inflate inflates the layout and passes the root to bind. bind resolves the three
 * children by id and constructs the binding only when all exist; otherwise it throws, naming the
 * first absent id. getRoot returns the ConstraintLayout.
 */
package com.pritario.feature.licensing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritario.feature.licensing.R;

public final class LicenseItemProductDetailsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView numberOfDevices;

  @NonNull
  public final TextView productPrice;

  @NonNull
  public final ImageView productSelected;

  public LicenseItemProductDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView numberOfDevices, @NonNull TextView productPrice,
      @NonNull ImageView productSelected) {
    this.rootView = rootView;
    this.numberOfDevices = numberOfDevices;
    this.productPrice = productPrice;
    this.productSelected = productSelected;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LicenseItemProductDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the returned root is unattached and has no parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LicenseItemProductDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, its layout params shape the root. Attaching happens only through the
    // addView below, which needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.license_item_product_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LicenseItemProductDetailsBinding bind(@NonNull View rootView) {
    int id;
    // Children are checked in the order number_of_devices, product_price, product_selected. A null
    // breaks out with id naming that child, so only the first missing one is reported even if
    // several are absent.
    missingId: {
      id = R.id.number_of_devices;
      TextView numberOfDevices = ViewBindings.findChildViewById(rootView, id);
      if (numberOfDevices == null) {
        break missingId;
      }

      id = R.id.product_price;
      TextView productPrice = ViewBindings.findChildViewById(rootView, id);
      if (productPrice == null) {
        break missingId;
      }

      id = R.id.product_selected;
      ImageView productSelected = ViewBindings.findChildViewById(rootView, id);
      if (productSelected == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other root throws ClassCastException.
      return new LicenseItemProductDetailsBinding((ConstraintLayout) rootView, numberOfDevices,
          productPrice, productSelected);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
