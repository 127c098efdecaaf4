/*
 * Binds the license_fragment_product_feature_details layout, whose root is a LinearLayout, to
 * seven typed fields. The inflate methods inflate the layout and pass its root to bind. bind
 * resolves each child by id in a fixed order and builds the object only when all seven are found;
 * otherwise it throws, naming the first id it could not find. getRoot returns the LinearLayout for
 * display.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritario.feature.licensing.R;

public final class LicenseFragmentProductFeatureDetailsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView bestValue;

  @NonNull
  public final Button buttonSubscribeNow;

  @NonNull
  public final RecyclerView featureRecyclerView;

  @NonNull
  public final ConstraintLayout multiplePurchaseMainLayout;

  @NonNull
  public final TextView numberOfDevices;

  @NonNull
  public final TextView productName;

  @NonNull
  public final TextView productPrice;

  public LicenseFragmentProductFeatureDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView bestValue, @NonNull Button buttonSubscribeNow,
      @NonNull RecyclerView featureRecyclerView,
      @NonNull ConstraintLayout multiplePurchaseMainLayout, @NonNull TextView numberOfDevices,
      @NonNull TextView productName, @NonNull TextView productPrice) {
    this.rootView = rootView;
    this.bestValue = bestValue;
    this.buttonSubscribeNow = buttonSubscribeNow;
    this.featureRecyclerView = featureRecyclerView;
    this.multiplePurchaseMainLayout = multiplePurchaseMainLayout;
    this.numberOfDevices = numberOfDevices;
    this.productName = productName;
    this.productPrice = productPrice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LicenseFragmentProductFeatureDetailsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the caller must add the returned root to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LicenseFragmentProductFeatureDetailsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only so LayoutInflater can size the root's layout params. Attaching
    // happens separately below, which throws NullPointerException if attachToParent is true and
    // parent is null.
    View root = inflater.inflate(R.layout.license_fragment_product_feature_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LicenseFragmentProductFeatureDetailsBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in the order bestValue, button_subscribe_now, feature_recycler_view,
    // multiple_purchase_main_layout, number_of_devices, product_name, product_price. The first
    // null result breaks out with id still set to that view's id. For example, if only
    // product_name is absent, the first four checks pass, and the break leaves id equal to
    // R.id.product_name.
    missingId: {
      id = R.id.bestValue;
      TextView bestValue = ViewBindings.findChildViewById(rootView, id);
      if (bestValue == null) {
        break missingId;
      }

      id = R.id.button_subscribe_now;
      Button buttonSubscribeNow = ViewBindings.findChildViewById(rootView, id);
      if (buttonSubscribeNow == null) {
        break missingId;
      }

      id = R.id.feature_recycler_view;
      RecyclerView featureRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (featureRecyclerView == null) {
        break missingId;
      }

      id = R.id.multiple_purchase_main_layout;
      ConstraintLayout multiplePurchaseMainLayout = ViewBindings.findChildViewById(rootView, id);
      if (multiplePurchaseMainLayout == null) {
        break missingId;
      }

      id = R.id.number_of_devices;
      TextView numberOfDevices = ViewBindings.findChildViewById(rootView, id);
      if (numberOfDevices == null) {
        break missingId;
      }

      id = R.id.product_name;
      TextView productName = ViewBindings.findChildViewById(rootView, id);
      if (productName == null) {
        break missingId;
      }

      id = R.id.product_price;
      TextView productPrice = ViewBindings.findChildViewById(rootView, id);
      if (productPrice == null) {
        break missingId;
      }

      // Requires the root to be a LinearLayout, matching the rootView field type; any other root
      // throws ClassCastException.
      return new LicenseFragmentProductFeatureDetailsBinding((LinearLayout) rootView, bestValue,
          buttonSubscribeNow, featureRecyclerView, multiplePurchaseMainLayout, numberOfDevices,
          productName, productPrice);
    }
    // Turns the numeric id into its full resource name so the exception text reads "Missing
    // required view with ID: " followed by that name, rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
