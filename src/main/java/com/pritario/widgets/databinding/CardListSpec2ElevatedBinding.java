/*
 * Wraps the card_list_spec2_elevated layout, whose root is cast to FrameLayout, and exposes a
 * RecyclerView, two TextViews and a MaterialCardView found beneath it. The inflate overloads
 * create the view tree and delegate to bind. bind resolves every child before building the
 * binding, so the instance it returns has no null fields, and a missing child produces a
 * NullPointerException naming the field.
 */
package com.pritario.widgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;
import com.pritario.widgets.R;

public final class CardListSpec2ElevatedBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final RecyclerView cardList;

  @NonNull
  public final TextView cardSubtitle;

  @NonNull
  public final TextView cardTitle;

  @NonNull
  public final MaterialCardView cardlistspecCard;

  public CardListSpec2ElevatedBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView cardList, @NonNull TextView cardSubtitle,
      @NonNull TextView cardTitle, @NonNull MaterialCardView cardlistspecCard) {
    this.rootView = rootView;
    this.cardList = cardList;
    this.cardSubtitle = cardSubtitle;
    this.cardTitle = cardTitle;
    this.cardlistspecCard = cardlistspecCard;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardListSpec2ElevatedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardListSpec2ElevatedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the view detached while still using parent's layout params; addView
    // below attaches it only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.card_list_spec2_elevated, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardListSpec2ElevatedBinding bind(@NonNull View rootView) {
    String missingId;
    // A failed lookup sets missingId and breaks to the throw after this block; success returns
    // from inside, skipping the throw.
    missingId: {
      // Checks run in this order and stop at the first absent view, so only that one is named.
      RecyclerView cardList = (RecyclerView) rootView.findViewById(R.id.card_list);
      if (cardList == null) {
        missingId = "cardList";
        break missingId;
      }

      TextView cardSubtitle = (TextView) rootView.findViewById(R.id.card_subtitle);
      if (cardSubtitle == null) {
        missingId = "cardSubtitle";
        break missingId;
      }

      TextView cardTitle = (TextView) rootView.findViewById(R.id.card_title);
      if (cardTitle == null) {
        missingId = "cardTitle";
        break missingId;
      }

      MaterialCardView cardlistspecCard =
          (MaterialCardView) rootView.findViewById(R.id.cardlistspec_card);
      if (cardlistspecCard == null) {
        missingId = "cardlistspecCard";
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a FrameLayout.
      return new CardListSpec2ElevatedBinding((FrameLayout) rootView, cardList, cardSubtitle,
          cardTitle, cardlistspecCard);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
