/*
 * Wraps the card_list_spec2 layout, whose root is cast to MaterialCardView, and exposes its child
 * views as public final fields. Either inflate overload builds the tree and hands its root to
 * bind. bind resolves each child by ID and constructs the binding only once all five are found, so
 * a returned binding never holds a null field. A missing child raises a NullPointerException
 * naming the field.
 */
package com.pritario.widgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;
import com.pritario.widgets.R;

public final class CardListSpec2Binding implements ViewBinding {
  @NonNull
  public final MaterialCardView rootView;

  @NonNull
  public final ImageView cardIcon;

  @NonNull
  public final RecyclerView cardList;

  @NonNull
  public final TextView cardSubtitle;

  @NonNull
  public final TextView cardTitle;

  @NonNull
  public final MaterialCardView cardlistspecCard;

  public CardListSpec2Binding(@NonNull MaterialCardView rootView, @NonNull ImageView cardIcon,
      @NonNull RecyclerView cardList, @NonNull TextView cardSubtitle, @NonNull TextView cardTitle,
      @NonNull MaterialCardView cardlistspecCard) {
    this.rootView = rootView;
    this.cardIcon = cardIcon;
    this.cardList = cardList;
    this.cardSubtitle = cardSubtitle;
    this.cardTitle = cardTitle;
    this.cardlistspecCard = cardlistspecCard;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardListSpec2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardListSpec2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so parent only supplies layout params; the explicit addView attaches
    // on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.card_list_spec2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardListSpec2Binding bind(@NonNull View rootView) {
    String missingId;
    // Each failed lookup stores the field name and breaks out of this labeled block to the single
    // throw after it; a full run returns from inside, so the throw is reached only on a miss.
    missingId: {
      // Lookups run in this fixed order and stop at the first miss: with both cardIcon and
      // cardTitle absent, the message names only cardIcon.
      ImageView cardIcon = (ImageView) rootView.findViewById(R.id.card_icon);
      if (cardIcon == null) {
        missingId = "cardIcon";
        break missingId;
      }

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

      // A layout root that is not a MaterialCardView makes this cast throw ClassCastException.
      return new CardListSpec2Binding((MaterialCardView) rootView, cardIcon, cardList, cardSubtitle,
          cardTitle, cardlistspecCard);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
