/*
 * Wraps the layout_naw_list_item_tile_spec2 layout, whose root is cast to TileSpec2, and holds a
 * TileSpec2 found by the ID tile_spec2. The inflate overloads build the tree and delegate to bind,
 * which throws a NullPointerException naming tileSpec2 when that view is absent.
 */
package com.pritario.widgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pritario.widgets.R;
import com.pritario.widgets.TileSpec2;

public final class LayoutNawListItemTileSpec2Binding implements ViewBinding {
  @NonNull
  public final TileSpec2 rootView;

  @NonNull
  public final TileSpec2 tileSpec2;

  public LayoutNawListItemTileSpec2Binding(@NonNull TileSpec2 rootView,
      @NonNull TileSpec2 tileSpec2) {
    this.rootView = rootView;
    this.tileSpec2 = tileSpec2;
  }

  @Override
  @NonNull
  public TileSpec2 getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNawListItemTileSpec2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNawListItemTileSpec2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false uses parent only for layout params; addView attaches the view when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_naw_list_item_tile_spec2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNawListItemTileSpec2Binding bind(@NonNull View rootView) {
    // findViewById also checks the root, so if the root carries this ID both fields refer to one
    // view.
    TileSpec2 tileSpec2 = (TileSpec2) rootView.findViewById(R.id.tile_spec2);
    if (tileSpec2 == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("tileSpec2"));
    }

    // A root that is not a TileSpec2 makes this cast throw ClassCastException.
    return new LayoutNawListItemTileSpec2Binding((TileSpec2) rootView, tileSpec2);
  }
}
