/*
 * Binds the views of layout_naw_card_spec1 after that layout has been inflated into a
 * caller-supplied parent. inflate requires a non-null parent, adds the layout's content to it and
 * then calls bind on the parent, so the lookups search the parent's whole subtree. bind resolves
 * each of the eight required children by ID, stopping at the first missing one with a
 * NullPointerException that names it. Unlike the other bindings here there is no parent-less
 * inflate overload, and the root is kept as a plain View with no cast.
 */
package com.pritario.widgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.pritario.widgets.R;

/**
 * A view binding for a layout that is inflated directly into its parent.
 * The root of the binding is the parent view.
 */
public final class LayoutNawCardSpec1Binding implements ViewBinding {
  /**
   * Holds whatever view bind received; after inflate this is the parent, not a view created from
   * the layout.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageView nawCardIcon;

  @NonNull
  public final LinearLayout nawCardImageList;

  @NonNull
  public final ProgressBar nawCardProgressBar;

  @NonNull
  public final ProgressBar nawCardProgressCircle;

  @NonNull
  public final TextView nawCardSubtitle;

  @NonNull
  public final ImageView nawCardSubtitleIcon;

  @NonNull
  public final LinearLayout nawCardSubtitleLayout;

  @NonNull
  public final TextView nawCardTitle;

  public LayoutNawCardSpec1Binding(@NonNull View rootView, @NonNull ImageView nawCardIcon,
      @NonNull LinearLayout nawCardImageList, @NonNull ProgressBar nawCardProgressBar,
      @NonNull ProgressBar nawCardProgressCircle, @NonNull TextView nawCardSubtitle,
      @NonNull ImageView nawCardSubtitleIcon, @NonNull LinearLayout nawCardSubtitleLayout,
      @NonNull TextView nawCardTitle) {
    this.rootView = rootView;
    this.nawCardIcon = nawCardIcon;
    this.nawCardImageList = nawCardImageList;
    this.nawCardProgressBar = nawCardProgressBar;
    this.nawCardProgressCircle = nawCardProgressCircle;
    this.nawCardSubtitle = nawCardSubtitle;
    this.nawCardSubtitleIcon = nawCardSubtitleIcon;
    this.nawCardSubtitleLayout = nawCardSubtitleLayout;
    this.nawCardTitle = nawCardTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Accepts any View without casting it, since the root is stored as a plain View; every child
   * must still be present somewhere beneath it.
   */
  @NonNull
  public static LayoutNawCardSpec1Binding bind(@NonNull View rootView) {
    String missingId;
    // A missing view sets missingId and breaks to the throw after this block; only a full set of
    // lookups reaches the return inside.
    missingId: {
      // Lookups run in declaration order and stop at the first miss, so only the earliest missing
      // view is reported.
      ImageView nawCardIcon = (ImageView) rootView.findViewById(R.id.naw_card_icon);
      if (nawCardIcon == null) {
        missingId = "nawCardIcon";
        break missingId;
      }

      LinearLayout nawCardImageList = (LinearLayout) rootView.findViewById(R.id.naw_card_image_list);
      if (nawCardImageList == null) {
        missingId = "nawCardImageList";
        break missingId;
      }

      ProgressBar nawCardProgressBar = (ProgressBar) rootView.findViewById(R.id.naw_card_progress_bar);
      if (nawCardProgressBar == null) {
        missingId = "nawCardProgressBar";
        break missingId;
      }

      ProgressBar nawCardProgressCircle =
          (ProgressBar) rootView.findViewById(R.id.naw_card_progress_circle);
      if (nawCardProgressCircle == null) {
        missingId = "nawCardProgressCircle";
        break missingId;
      }

      TextView nawCardSubtitle = (TextView) rootView.findViewById(R.id.naw_card_subtitle);
      if (nawCardSubtitle == null) {
        missingId = "nawCardSubtitle";
        break missingId;
      }

      ImageView nawCardSubtitleIcon = (ImageView) rootView.findViewById(R.id.naw_card_subtitle_icon);
      if (nawCardSubtitleIcon == null) {
        missingId = "nawCardSubtitleIcon";
        break missingId;
      }

      LinearLayout nawCardSubtitleLayout =
          (LinearLayout) rootView.findViewById(R.id.naw_card_subtitle_layout);
      if (nawCardSubtitleLayout == null) {
        missingId = "nawCardSubtitleLayout";
        break missingId;
      }

      TextView nawCardTitle = (TextView) rootView.findViewById(R.id.naw_card_title);
      if (nawCardTitle == null) {
        missingId = "nawCardTitle";
        break missingId;
      }

      // rootView is passed through as is, so getRoot returns the same view that was searched.
      return new LayoutNawCardSpec1Binding(rootView, nawCardIcon, nawCardImageList,
          nawCardProgressBar, nawCardProgressCircle, nawCardSubtitle, nawCardSubtitleIcon,
          nawCardSubtitleLayout, nawCardTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static LayoutNawCardSpec1Binding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not enforced at runtime, so this explicit check makes a null
    // parent fail here with the message "parent" before inflation starts.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, this two-argument inflate attaches the inflated content to parent; its
    // return value is not needed because the lookups go through parent.
    inflater.inflate(R.layout.layout_naw_card_spec1, parent);
    // Binding the parent means findViewById traverses all of its children, returning the first
    // match in child order if the same ID appears more than once.
    return bind(parent);
  }
}
