/*
 * Binds the views of the naw tile spec2 layout to typed fields: two buttons, an image, a switch, a
 * title, two subtitles and a relative container. As with the spec1 tile binding, inflate puts the
 * layout's views straight into a non-null parent and binds that parent, so getRoot returns the
 * caller's parent. bind checks each required view in field order. It either returns an instance
 * holding all eight or throws naming the first absent one.
 */
package com.pritario.widgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import com.pritario.widgets.R;

public final class LayoutNawTileSpec2Binding implements ViewBinding {
  /**
   * Set to the view bind was given; when created through inflate, this is the parent.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final Button nawTileButton;

  @NonNull
  public final Button nawTileButton2;

  @NonNull
  public final ImageView nawTileImage;

  @NonNull
  public final TextView nawTileSubtitle;

  @NonNull
  public final TextView nawTileSubtitle2;

  @NonNull
  public final SwitchCompat nawTileSwitch;

  @NonNull
  public final TextView nawTileTitle;

  @NonNull
  public final RelativeLayout rightActionButtonsContainer;

  public LayoutNawTileSpec2Binding(@NonNull View rootView, @NonNull Button nawTileButton,
      @NonNull Button nawTileButton2, @NonNull ImageView nawTileImage,
      @NonNull TextView nawTileSubtitle, @NonNull TextView nawTileSubtitle2,
      @NonNull SwitchCompat nawTileSwitch, @NonNull TextView nawTileTitle,
      @NonNull RelativeLayout rightActionButtonsContainer) {
    this.rootView = rootView;
    this.nawTileButton = nawTileButton;
    this.nawTileButton2 = nawTileButton2;
    this.nawTileImage = nawTileImage;
    this.nawTileSubtitle = nawTileSubtitle;
    this.nawTileSubtitle2 = nawTileSubtitle2;
    this.nawTileSwitch = nawTileSwitch;
    this.nawTileTitle = nawTileTitle;
    this.rightActionButtonsContainer = rightActionButtonsContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNawTileSpec2Binding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The explicit check fails with a named exception before inflating. With a null parent, the
    // two-argument inflate would return the views unattached, leaving bind nothing to search.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches the inflated views to parent, which is what makes them reachable from the bind call
    // below.
    inflater.inflate(R.layout.layout_naw_tile_spec2, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutNawTileSpec2Binding bind(@NonNull View rootView) {
    // Each view's field name is recorded before its lookup so the exception names the first missing one.
    int id;
    String missingId;
    missingId: {
      id = R.id.naw_tile_button;
      missingId = "nawTileButton";
      Button nawTileButton = rootView.findViewById(id);
      if (nawTileButton == null) {
        break missingId;
      }

      id = R.id.naw_tile_button2;
      missingId = "nawTileButton2";
      Button nawTileButton2 = rootView.findViewById(id);
      if (nawTileButton2 == null) {
        break missingId;
      }

      id = R.id.naw_tile_image;
      missingId = "nawTileImage";
      ImageView nawTileImage = rootView.findViewById(id);
      if (nawTileImage == null) {
        break missingId;
      }

      id = R.id.naw_tile_subtitle;
      missingId = "nawTileSubtitle";
      TextView nawTileSubtitle = rootView.findViewById(id);
      if (nawTileSubtitle == null) {
        break missingId;
      }

      id = R.id.naw_tile_subtitle2;
      missingId = "nawTileSubtitle2";
      TextView nawTileSubtitle2 = rootView.findViewById(id);
      if (nawTileSubtitle2 == null) {
        break missingId;
      }

      id = R.id.naw_tile_switch;
      missingId = "nawTileSwitch";
      // A view with this ID that is not a SwitchCompat fails the implicit cast with
      // ClassCastException rather than producing null.
      SwitchCompat nawTileSwitch = rootView.findViewById(id);
      if (nawTileSwitch == null) {
        break missingId;
      }

      id = R.id.naw_tile_title;
      missingId = "nawTileTitle";
      TextView nawTileTitle = rootView.findViewById(id);
      if (nawTileTitle == null) {
        break missingId;
      }

      id = R.id.right_action_buttons_container;
      missingId = "rightActionButtonsContainer";
      RelativeLayout rightActionButtonsContainer = rootView.findViewById(id);
      if (rightActionButtonsContainer == null) {
        break missingId;
      }

      // Reached only once all eight lookups succeed. The arguments follow the constructor's
      // parameter order, not the layout's.
      return new LayoutNawTileSpec2Binding(rootView, nawTileButton, nawTileButton2, nawTileImage,
          nawTileSubtitle, nawTileSubtitle2, nawTileSwitch, nawTileTitle,
          rightActionButtonsContainer);
    }
    // For example, if naw_tile_button2 is missing, the first lookup succeeds, the second breaks
    // out, and the message ends with nawTileButton2.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
