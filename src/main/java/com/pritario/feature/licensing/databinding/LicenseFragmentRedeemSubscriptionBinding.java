/*
 * Binds the license_fragment_redeem_subscription layout, a LinearLayout holding three required
 * buttons. inflate inflates the layout and passes the root to bind. bind finds the buttons by id
 * and returns a binding only when all three are present. Callers attach listeners through the
 * public button fields and show the view returned by getRoot.
 */
package com.pritario.feature.licensing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritario.feature.licensing.R;

public final class LicenseFragmentRedeemSubscriptionBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button enterPartnerCodeBtn;

  @NonNull
  public final Button enterProdKeyBtn;

  @NonNull
  public final Button retrieveYourPurchaseBtn;

  public LicenseFragmentRedeemSubscriptionBinding(@NonNull LinearLayout rootView,
      @NonNull Button enterPartnerCodeBtn, @NonNull Button enterProdKeyBtn,
      @NonNull Button retrieveYourPurchaseBtn) {
    this.rootView = rootView;
    this.enterPartnerCodeBtn = enterPartnerCodeBtn;
    this.enterProdKeyBtn = enterProdKeyBtn;
    this.retrieveYourPurchaseBtn = retrieveYourPurchaseBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LicenseFragmentRedeemSubscriptionBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Convenience overload that inflates without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LicenseFragmentRedeemSubscriptionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and adding the view manually still gives the root layout
    // params from parent. That addView throws NullPointerException if attachToParent is true but
    // parent is null.
    View root = inflater.inflate(R.layout.license_fragment_redeem_subscription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LicenseFragmentRedeemSubscriptionBinding bind(@NonNull View rootView) {
    int id;
    // Buttons are checked in the order enter_partner_code_btn, enter_prod_key_btn,
    // retrieve_your_purchase_btn. On the first null, the break leaves id holding that button's id
    // for the error below. For example, if only enter_prod_key_btn is absent, the exception names
    // enter_prod_key_btn even though retrieve_your_purchase_btn was never checked.
    missingId: {
      id = R.id.enter_partner_code_btn;
      Button enterPartnerCodeBtn = ViewBindings.findChildViewById(rootView, id);
      if (enterPartnerCodeBtn == null) {
        break missingId;
      }

      id = R.id.enter_prod_key_btn;
      Button enterProdKeyBtn = ViewBindings.findChildViewById(rootView, id);
      if (enterProdKeyBtn == null) {
        break missingId;
      }

      id = R.id.retrieve_your_purchase_btn;
      Button retrieveYourPurchaseBtn = ViewBindings.findChildViewById(rootView, id);
      if (retrieveYourPurchaseBtn == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root type throws ClassCastException.
      return new LicenseFragmentRedeemSubscriptionBinding((LinearLayout) rootView,
          enterPartnerCodeBtn, enterProdKeyBtn, retrieveYourPurchaseBtn);
    }
    // Resolves the id to its resource name so the NullPointerException message identifies which
    // button the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
