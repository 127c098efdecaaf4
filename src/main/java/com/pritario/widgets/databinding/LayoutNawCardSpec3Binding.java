/*
 * Wraps the layout_naw_card_spec3 layout, whose root is cast to ConstraintLayout, and exposes two
 * buttons, a MaterialCardView, text views, an icon, a nested ConstraintLayout and a plain view.
 * Either inflate overload inflates the resource and passes its root to bind. bind resolves every
 * child by ID and only then constructs the binding, so the returned instance has no null fields.
 * The first missing child instead raises a NullPointerException carrying that field's name.
 */
package com.pritario.widgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;
import com.pritario.widgets.R;

public final class LayoutNawCardSpec3Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button cardBtn;

  @NonNull
  public final Button cardSecondryBtn;

  @NonNull
  public final MaterialCardView cardspec3Card;

  @NonNull
  public final TextView description;

  @NonNull
  public final ConstraintLayout setupRequiredCardContainer;

  @NonNull
  public final TextView title;

  /**
   * Typed as plain View, so the layout may use any view class for this element.
   */
  @NonNull
  public final View triangleShape;

  @NonNull
  public final ImageView warningIcon;

  public LayoutNawCardSpec3Binding(@NonNull ConstraintLayout rootView,
      @NonNull Button cardBtn, @NonNull Button cardSecondryBtn,
      @NonNull MaterialCardView cardspec3Card, @NonNull TextView description,
      @NonNull ConstraintLayout setupRequiredCardContainer, @NonNull TextView title,
      @NonNull View triangleShape, @NonNull ImageView warningIcon) {
    this.rootView = rootView;
    this.cardBtn = cardBtn;
    this.cardSecondryBtn = cardSecondryBtn;
    this.cardspec3Card = cardspec3Card;
    this.description = description;
    this.setupRequiredCardContainer = setupRequiredCardContainer;
    this.title = title;
    this.triangleShape = triangleShape;
    this.warningIcon = warningIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNawCardSpec3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNawCardSpec3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false applies parent's layout params without attaching; addView below attaches
    // only when attachToParent is true, and that path needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_naw_card_spec3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNawCardSpec3Binding bind(@NonNull View rootView) {
    String missingId;
    // A failed lookup stores the field name and breaks out of this labeled block to the throw
    // after it; a complete run returns from within and never reaches the throw.
    missingId: {
      // Lookups run in this fixed order, so when cardBtn and warningIcon are both missing only
      // cardBtn is reported.
      Button cardBtn = (Button) rootView.findViewById(R.id.card_btn);
      if (cardBtn == null) {
        missingId = "cardBtn";
        break missingId;
      }

      Button cardSecondryBtn = (Button) rootView.findViewById(R.id.card_secondry_btn);
      if (cardSecondryBtn == null) {
        missingId = "cardSecondryBtn";
        break missingId;
      }

      MaterialCardView cardspec3Card = (MaterialCardView) rootView.findViewById(R.id.cardspec3_card);
      if (cardspec3Card == null) {
        missingId = "cardspec3Card";
        break missingId;
      }

      TextView description = (TextView) rootView.findViewById(R.id.description);
      if (description == null) {
        missingId = "description";
        break missingId;
      }

      // findViewById also checks the root itself, so if the root ConstraintLayout carries this ID,
      // this field and rootView hold the same view.
      ConstraintLayout setupRequiredCardContainer =
          (ConstraintLayout) rootView.findViewById(R.id.setup_required_card_container);
      if (setupRequiredCardContainer == null) {
        missingId = "setupRequiredCardContainer";
        break missingId;
      }

      TextView title = (TextView) rootView.findViewById(R.id.title);
      if (title == null) {
        missingId = "title";
        break missingId;
      }

      // No cast here because the field is a plain View; only absence fails.
      View triangleShape = rootView.findViewById(R.id.triangle_shape);
      if (triangleShape == null) {
        missingId = "triangleShape";
        break missingId;
      }

      ImageView warningIcon = (ImageView) rootView.findViewById(R.id.warning_icon);
      if (warningIcon == null) {
        missingId = "warningIcon";
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new LayoutNawCardSpec3Binding((ConstraintLayout) rootView, cardBtn, cardSecondryBtn,
          cardspec3Card, description, setupRequiredCardContainer, title, triangleShape,
          warningIcon);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
