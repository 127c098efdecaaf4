/*
 * Wraps the views of the license_fragment_plans_vertical layout in one object. The inflate methods
 * build the view tree from that layout and pass its root to bind, which looks up the four required
 * children by id and hands them, with the root, to the constructor. Callers then use the public
 * final fields instead of repeated id lookups, and getRoot returns the ConstraintLayout to
 * display.
 */
package com.pritario.feature.licensing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritario.feature.licensing.R;

public final class LicenseFragmentPlansVerticalBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView plansDesc;

  @NonNull
  public final TextView priceDetails;

  @NonNull
  public final RecyclerView productsRecyclerView;

  @NonNull
  public final Button subscribeNow;

  public LicenseFragmentPlansVerticalBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView plansDesc, @NonNull TextView priceDetails,
      @NonNull RecyclerView productsRecyclerView, @NonNull Button subscribeNow) {
    this.rootView = rootView;
    this.plansDesc = plansDesc;
    this.priceDetails = priceDetails;
    this.productsRecyclerView = productsRecyclerView;
    this.subscribeNow = subscribeNow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LicenseFragmentPlansVerticalBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is left unattached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LicenseFragmentPlansVerticalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets LayoutInflater build the root's layout params
    // from the parent without adding it. The addView below does the attaching, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.license_fragment_plans_vertical, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LicenseFragmentPlansVerticalBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block sends every failed lookup to one error path. Because id always holds the
    // id tried last, the message names the first absent view in the order plans_desc,
    // price_details, products_recycler_view, subscribe_now.
    missingId: {
      id = R.id.plans_desc;
      TextView plansDesc = ViewBindings.findChildViewById(rootView, id);
      if (plansDesc == null) {
        break missingId;
      }

      id = R.id.price_details;
      TextView priceDetails = ViewBindings.findChildViewById(rootView, id);
      if (priceDetails == null) {
        break missingId;
      }

      id = R.id.products_recycler_view;
      RecyclerView productsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (productsRecyclerView == null) {
        break missingId;
      }

      id = R.id.subscribe_now;
      Button subscribeNow = ViewBindings.findChildViewById(rootView, id);
      if (subscribeNow == null) {
        break missingId;
      }

      // The inflated root must be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new LicenseFragmentPlansVerticalBinding((ConstraintLayout) rootView, plansDesc,
          priceDetails, productsRecyclerView, subscribeNow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
