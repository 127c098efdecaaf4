/*
 * Binds the views of the naw tile spec1 layout to typed fields, so callers can reach them without
 * repeating lookups. The static inflate adds the layout's views directly to a caller-supplied
 * parent and then calls bind on that parent. The binding's root is therefore the parent itself,
 * not a view of the layout. bind looks up each required child by ID in a fixed order. It either
 * builds an immutable instance holding all of them or throws on the first one it cannot find.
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

public final class LayoutNawTileSpec1Binding implements ViewBinding {
  /**
   * Holds whatever view bind was called with. After inflate, this is the parent passed in, which
   * may also contain views from outside this layout.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageView nawTileActionIcon;

  @NonNull
  public final TextView nawTileActionText;

  @NonNull
  public final ImageView nawTileIcon;

  @NonNull
  public final LinearLayout nawTileIconLayout;

  @NonNull
  public final ProgressBar nawTileProgressCircle;

  @NonNull
  public final TextView nawTileSubtitle;

  @NonNull
  public final TextView nawTileTitle;

  @NonNull
  public final ImageView nawTileTitleIcon;

  @NonNull
  public final LinearLayout nawTileTitleLayout;

  /**
   * Only stores the references; the NonNull annotations are not checked at runtime, so a caller
   * other than bind must supply found views itself.
   */
  public LayoutNawTileSpec1Binding(@NonNull View rootView, @NonNull ImageView nawTileActionIcon,
      @NonNull TextView nawTileActionText, @NonNull ImageView nawTileIcon,
      @NonNull LinearLayout nawTileIconLayout, @NonNull ProgressBar nawTileProgressCircle,
      @NonNull TextView nawTileSubtitle, @NonNull TextView nawTileTitle,
      @NonNull ImageView nawTileTitleIcon, @NonNull LinearLayout nawTileTitleLayout) {
    this.rootView = rootView;
    this.nawTileActionIcon = nawTileActionIcon;
    this.nawTileActionText = nawTileActionText;
    this.nawTileIcon = nawTileIcon;
    this.nawTileIconLayout = nawTileIconLayout;
    this.nawTileProgressCircle = nawTileProgressCircle;
    this.nawTileSubtitle = nawTileSubtitle;
    this.nawTileTitle = nawTileTitle;
    this.nawTileTitleIcon = nawTileTitleIcon;
    this.nawTileTitleLayout = nawTileTitleLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNawTileSpec1Binding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Null is rejected with a named exception before inflating. The views must be attached under
    // parent for the bind call on parent to find them.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent, which makes them searchable
    // from it.
    inflater.inflate(R.layout.layout_naw_tile_spec1, parent);
    // findViewById searches the whole subtree of parent, including children it held before this
    // call, and returns the first view with each ID.
    return bind(parent);
  }

  @NonNull
  public static LayoutNawTileSpec1Binding bind(@NonNull View rootView) {
    // Each view's field name is recorded before its lookup so the exception names the first missing one.
    int id;
    String missingId;
    missingId: {
      id = R.id.naw_tile_action_icon;
      missingId = "nawTileActionIcon";
      // findViewById infers the ImageView type from the assignment. A view with this ID but of
      // another class fails with ClassCastException instead of the missing-view exception.
      ImageView nawTileActionIcon = rootView.findViewById(id);
      if (nawTileActionIcon == null) {
        break missingId;
      }

      id = R.id.naw_tile_action_text;
      missingId = "nawTileActionText";
      TextView nawTileActionText = rootView.findViewById(id);
      if (nawTileActionText == null) {
        break missingId;
      }

      id = R.id.naw_tile_icon;
      missingId = "nawTileIcon";
      ImageView nawTileIcon = rootView.findViewById(id);
      if (nawTileIcon == null) {
        break missingId;
      }

      id = R.id.naw_tile_icon_layout;
      missingId = "nawTileIconLayout";
      LinearLayout nawTileIconLayout = rootView.findViewById(id);
      if (nawTileIconLayout == null) {
        break missingId;
      }

      id = R.id.naw_tile_progress_circle;
      missingId = "nawTileProgressCircle";
      ProgressBar nawTileProgressCircle = rootView.findViewById(id);
      if (nawTileProgressCircle == null) {
        break missingId;
      }

      id = R.id.naw_tile_subtitle;
      missingId = "nawTileSubtitle";
      TextView nawTileSubtitle = rootView.findViewById(id);
      if (nawTileSubtitle == null) {
        break missingId;
      }

      id = R.id.naw_tile_title;
      missingId = "nawTileTitle";
      TextView nawTileTitle = rootView.findViewById(id);
      if (nawTileTitle == null) {
        break missingId;
      }

      id = R.id.naw_tile_title_icon;
      missingId = "nawTileTitleIcon";
      ImageView nawTileTitleIcon = rootView.findViewById(id);
      if (nawTileTitleIcon == null) {
        break missingId;
      }

      id = R.id.naw_tile_title_layout;
      missingId = "nawTileTitleLayout";
      LinearLayout nawTileTitleLayout = rootView.findViewById(id);
      if (nawTileTitleLayout == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned non-null views.
      return new LayoutNawTileSpec1Binding(rootView, nawTileActionIcon, nawTileActionText,
          nawTileIcon, nawTileIconLayout, nawTileProgressCircle, nawTileSubtitle, nawTileTitle,
          nawTileTitleIcon, nawTileTitleLayout);
    }
    // Reached only through a break. For example, if the layout lacks naw_tile_subtitle but has the
    // five views checked before it, the message ends with nawTileSubtitle and the later views are
    // never looked up.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
