/*
 * Wraps the layout_card_spec4 layout, whose root is cast to ConstraintLayout, and exposes the
 * image, nested layout, two text views and top FrameLayout found inside it. The inflate overloads
 * inflate the resource and pass its root to bind. bind looks up each required child by ID,
 * stopping at the first absent one and throwing a NullPointerException that names it; otherwise it
 * returns a binding whose fields are all non-null.
 */
package com.pritario.widgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pritario.widgets.R;

public final class LayoutCardSpec4Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView cardSpec4BackgroundImage;

  @NonNull
  public final ConstraintLayout cardSpec4Layout;

  @NonNull
  public final TextView cardSpec4MainSubtitle;

  @NonNull
  public final TextView cardSpec4MainTitle;

  @NonNull
  public final FrameLayout cardSpec4TopSection;

  public LayoutCardSpec4Binding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView cardSpec4BackgroundImage, @NonNull ConstraintLayout cardSpec4Layout,
      @NonNull TextView cardSpec4MainSubtitle, @NonNull TextView cardSpec4MainTitle,
      @NonNull FrameLayout cardSpec4TopSection) {
    this.rootView = rootView;
    this.cardSpec4BackgroundImage = cardSpec4BackgroundImage;
    this.cardSpec4Layout = cardSpec4Layout;
    this.cardSpec4MainSubtitle = cardSpec4MainSubtitle;
    this.cardSpec4MainTitle = cardSpec4MainTitle;
    this.cardSpec4TopSection = cardSpec4TopSection;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCardSpec4Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCardSpec4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false uses parent only for layout params; the view is added
    // below only if attachToParent is true, in which case parent must be non-null.
    View root = inflater.inflate(R.layout.layout_card_spec4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCardSpec4Binding bind(@NonNull View rootView) {
    String missingId;
    // Each miss records the field name and breaks out of this labeled block to the throw that
    // follows it; the return inside the block is the only path that skips the throw.
    missingId: {
      // Lookups go in this fixed order, so when several views are missing the error names the
      // earliest, for example cardSpec4BackgroundImage ahead of cardSpec4MainTitle.
      ImageView cardSpec4BackgroundImage =
          (ImageView) rootView.findViewById(R.id.card_spec4_background_image);
      if (cardSpec4BackgroundImage == null) {
        missingId = "cardSpec4BackgroundImage";
        break missingId;
      }

      // findViewById also matches the root itself, so if the ConstraintLayout root carries this
      // ID, cardSpec4Layout and rootView hold the same view.
      ConstraintLayout cardSpec4Layout =
          (ConstraintLayout) rootView.findViewById(R.id.card_spec4_layout);
      if (cardSpec4Layout == null) {
        missingId = "cardSpec4Layout";
        break missingId;
      }

      TextView cardSpec4MainSubtitle = (TextView) rootView.findViewById(R.id.card_spec4_main_subtitle);
      if (cardSpec4MainSubtitle == null) {
        missingId = "cardSpec4MainSubtitle";
        break missingId;
      }

      TextView cardSpec4MainTitle = (TextView) rootView.findViewById(R.id.card_spec4_main_title);
      if (cardSpec4MainTitle == null) {
        missingId = "cardSpec4MainTitle";
        break missingId;
      }

      FrameLayout cardSpec4TopSection = (FrameLayout) rootView.findViewById(R.id.card_spec4_top_section);
      if (cardSpec4TopSection == null) {
        missingId = "cardSpec4TopSection";
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new LayoutCardSpec4Binding((ConstraintLayout) rootView, cardSpec4BackgroundImage,
          cardSpec4Layout, cardSpec4MainSubtitle, cardSpec4MainTitle, cardSpec4TopSection);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
