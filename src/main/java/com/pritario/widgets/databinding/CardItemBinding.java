/*
 * Wraps the card_item layout, whose root is cast to CardSpec2, and holds a second CardSpec2 found
 * by the ID card_list_item. Both inflate overloads build the tree and pass its root to bind, which
 * either returns the binding or throws a NullPointerException naming the missing field.
 */
package com.pritario.widgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pritario.widgets.CardSpec2;
import com.pritario.widgets.R;

public final class CardItemBinding implements ViewBinding {
  @NonNull
  public final CardSpec2 rootView;

  @NonNull
  public final CardSpec2 cardListItem;

  public CardItemBinding(@NonNull CardSpec2 rootView, @NonNull CardSpec2 cardListItem) {
    this.rootView = rootView;
    this.cardListItem = cardListItem;
  }

  @Override
  @NonNull
  public CardSpec2 getRoot() {
    return rootView;
  }

  @NonNull
  public static CardItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot false lets parent supply layout params without adding the view; addView
    // attaches it only when asked, so a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.card_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardItemBinding bind(@NonNull View rootView) {
    // findViewById also checks the root itself, so if the root carries this ID both fields hold
    // the same view.
    CardSpec2 cardListItem = (CardSpec2) rootView.findViewById(R.id.card_list_item);
    if (cardListItem == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("cardListItem"));
    }

    // A layout root that is not a CardSpec2 makes this cast throw ClassCastException.
    return new CardItemBinding((CardSpec2) rootView, cardListItem);
  }
}
