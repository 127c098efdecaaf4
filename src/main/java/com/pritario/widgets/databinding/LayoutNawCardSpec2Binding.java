/*
 * Binds the views of layout_naw_card_spec2, a layout that inflate adds straight into a
 * caller-supplied parent. inflate checks that parent is non-null, inflates the resource into it
 * and then binds the parent itself, so the child lookups cover everything the parent contains.
 * bind requires all seven children, stopping at the first missing one with a NullPointerException
 * naming it, and keeps the root as an uncast View. There is no overload that inflates without a
 * parent.
 */
package com.pritario.widgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.pritario.widgets.R;

/**
 * A view binding for a layout that is inflated directly into its parent.
 * The root of the binding is the parent view.
 */
public final class LayoutNawCardSpec2Binding implements ViewBinding {
  /**
   * Whatever view was passed to bind; when created through inflate, this is the parent ViewGroup.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final Button nawCardActionBtn;

  @NonNull
  public final ImageView nawCardBadgeIcon;

  @NonNull
  public final ImageView nawCardIcon;

  @NonNull
  public final LinearLayout nawCardLayout;

  @NonNull
  public final ImageView nawCardSubtitleIcon;

  @NonNull
  public final TextView nawCardSubtitleText;

  @NonNull
  public final TextView nawCardTitle;

  public LayoutNawCardSpec2Binding(@NonNull View rootView, @NonNull Button nawCardActionBtn,
      @NonNull ImageView nawCardBadgeIcon, @NonNull ImageView nawCardIcon,
      @NonNull LinearLayout nawCardLayout, @NonNull ImageView nawCardSubtitleIcon,
      @NonNull TextView nawCardSubtitleText, @NonNull TextView nawCardTitle) {
    this.rootView = rootView;
    this.nawCardActionBtn = nawCardActionBtn;
    this.nawCardBadgeIcon = nawCardBadgeIcon;
    this.nawCardIcon = nawCardIcon;
    this.nawCardLayout = nawCardLayout;
    this.nawCardSubtitleIcon = nawCardSubtitleIcon;
    this.nawCardSubtitleText = nawCardSubtitleText;
    this.nawCardTitle = nawCardTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Takes any View as root with no cast; only the children must match their expected types.
   */
  @NonNull
  public static LayoutNawCardSpec2Binding bind(@NonNull View rootView) {
    String missingId;
    // Failed lookups record the field name and break out of this labeled block to the throw; the
    // return inside is reached only when every view was found.
    missingId: {
      // Lookups follow this fixed order, so with both the action button and the title missing the
      // exception names only nawCardActionBtn.
      Button nawCardActionBtn = (Button) rootView.findViewById(R.id.naw_card_action_btn);
      if (nawCardActionBtn == null) {
        missingId = "nawCardActionBtn";
        break missingId;
      }

      ImageView nawCardBadgeIcon = (ImageView) rootView.findViewById(R.id.naw_card_badge_icon);
      if (nawCardBadgeIcon == null) {
        missingId = "nawCardBadgeIcon";
        break missingId;
      }

      ImageView nawCardIcon = (ImageView) rootView.findViewById(R.id.naw_card_icon);
      if (nawCardIcon == null) {
        missingId = "nawCardIcon";
        break missingId;
      }

      LinearLayout nawCardLayout = (LinearLayout) rootView.findViewById(R.id.naw_card_layout);
      if (nawCardLayout == null) {
        missingId = "nawCardLayout";
        break missingId;
      }

      ImageView nawCardSubtitleIcon = (ImageView) rootView.findViewById(R.id.naw_card_subtitle_icon);
      if (nawCardSubtitleIcon == null) {
        missingId = "nawCardSubtitleIcon";
        break missingId;
      }

      TextView nawCardSubtitleText = (TextView) rootView.findViewById(R.id.naw_card_subtitle_text);
      if (nawCardSubtitleText == null) {
        missingId = "nawCardSubtitleText";
        break missingId;
      }

      TextView nawCardTitle = (TextView) rootView.findViewById(R.id.naw_card_title);
      if (nawCardTitle == null) {
        missingId = "nawCardTitle";
        break missingId;
      }

      // rootView is passed on uncast, so getRoot yields exactly the view that was searched.
      return new LayoutNawCardSpec2Binding(rootView, nawCardActionBtn, nawCardBadgeIcon, nawCardIcon,
          nawCardLayout, nawCardSubtitleIcon, nawCardSubtitleText, nawCardTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static LayoutNawCardSpec2Binding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation has no runtime effect, so a null parent is rejected explicitly here
    // with the message "parent" before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Passing a non-null root to this two-argument inflate attaches the layout's content to
    // parent; the returned view is unused since bind searches parent.
    inflater.inflate(R.layout.layout_naw_card_spec2, parent);
    // The search runs over the parent's entire subtree, so if an ID occurs more than once the
    // first match in child order is the one bound.
    return bind(parent);
  }
}
