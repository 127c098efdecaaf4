/*
 * Binds the popup view spec1 layout to typed fields: a LinearLayout root and thirteen views found
 * beneath it. These are card title and description texts, two card icons, a checkbox, a
 * ConstraintLayout, two LinearLayouts, and five buttons. The two inflate methods inflate detached,
 * optionally attach the root to a parent, and then hand it to bind, which can also be called on an
 * already inflated view. bind looks up the children in field order and either returns an immutable
 * instance holding them all or throws naming the first one it cannot find. No view content or
 * visibility is set here.
 */
package com.pritario.widgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pritario.widgets.R;

public final class LayoutPopupViewSpec1Binding implements ViewBinding {
  /**
   * Typed as LinearLayout, matching the cast in bind, so getRoot returns it without a cast at call
   * sites.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView cardAppDescription;

  @NonNull
  public final TextView cardAppTitle;

  @NonNull
  public final ImageView cardBadgeIcon;

  @NonNull
  public final ImageView cardIcon;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final Button horizontalButton1;

  @NonNull
  public final Button horizontalButton2;

  @NonNull
  public final LinearLayout horizontalButtons;

  /**
   * Found anywhere in the root's subtree, like every other field, so it need not be a direct child
   * of the LinearLayout root.
   */
  @NonNull
  public final ConstraintLayout popUpDialog;

  @NonNull
  public final Button verticalButton1;

  @NonNull
  public final Button verticalButton2;

  @NonNull
  public final Button verticalButton3;

  @NonNull
  public final LinearLayout verticalButtons;

  /**
   * Parameters follow the field declarations, and bind passes values by position. Reordering them
   * could silently swap same-typed neighbours such as the three vertical buttons.
   */
  public LayoutPopupViewSpec1Binding(@NonNull LinearLayout rootView,
      @NonNull TextView cardAppDescription, @NonNull TextView cardAppTitle,
      @NonNull ImageView cardBadgeIcon, @NonNull ImageView cardIcon, @NonNull CheckBox checkBox,
      @NonNull Button horizontalButton1, @NonNull Button horizontalButton2,
      @NonNull LinearLayout horizontalButtons, @NonNull ConstraintLayout popUpDialog,
      @NonNull Button verticalButton1, @NonNull Button verticalButton2,
      @NonNull Button verticalButton3, @NonNull LinearLayout verticalButtons) {
    this.rootView = rootView;
    this.cardAppDescription = cardAppDescription;
    this.cardAppTitle = cardAppTitle;
    this.cardBadgeIcon = cardBadgeIcon;
    this.cardIcon = cardIcon;
    this.checkBox = checkBox;
    this.horizontalButton1 = horizontalButton1;
    this.horizontalButton2 = horizontalButton2;
    this.horizontalButtons = horizontalButtons;
    this.popUpDialog = popUpDialog;
    this.verticalButton1 = verticalButton1;
    this.verticalButton2 = verticalButton2;
    this.verticalButton3 = verticalButton3;
    this.verticalButtons = verticalButtons;
  }

  /**
   * Returns the view bind received, narrowed to LinearLayout. After inflate with attachToParent
   * false, it has no parent.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPopupViewSpec1Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout attributes yield no parent layout params and
    // the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPopupViewSpec1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the popup's own root. parent, if given, is
    // used only to build its layout params.
    View root = inflater.inflate(R.layout.layout_popup_view_spec1, parent, false);
    if (attachToParent) {
      // Attachment happens manually after inflating; passing true with a null parent calls addView
      // on null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPopupViewSpec1Binding bind(@NonNull View rootView) {
    // Each view's field name is recorded before its lookup so the exception names the first missing one.
    int id;
    String missingId;
    missingId: {
      id = R.id.card_app_description;
      missingId = "cardAppDescription";
      TextView cardAppDescription = rootView.findViewById(id);
      if (cardAppDescription == null) {
        break missingId;
      }

      id = R.id.card_app_title;
      missingId = "cardAppTitle";
      TextView cardAppTitle = rootView.findViewById(id);
      if (cardAppTitle == null) {
        break missingId;
      }

      id = R.id.card_badge_icon;
      missingId = "cardBadgeIcon";
      ImageView cardBadgeIcon = rootView.findViewById(id);
      if (cardBadgeIcon == null) {
        break missingId;
      }

      id = R.id.card_icon;
      missingId = "cardIcon";
      ImageView cardIcon = rootView.findViewById(id);
      if (cardIcon == null) {
        break missingId;
      }

      id = R.id.checkBox;
      missingId = "checkBox";
      // A view with this ID that is not a CheckBox fails the implicit cast with
      // ClassCastException; a null result breaks out, as for the other views.
      CheckBox checkBox = rootView.findViewById(id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.horizontal_button_1;
      missingId = "horizontalButton1";
      Button horizontalButton1 = rootView.findViewById(id);
      if (horizontalButton1 == null) {
        break missingId;
      }

      id = R.id.horizontal_button_2;
      missingId = "horizontalButton2";
      Button horizontalButton2 = rootView.findViewById(id);
      if (horizontalButton2 == null) {
        break missingId;
      }

      id = R.id.horizontal_buttons;
      missingId = "horizontalButtons";
      LinearLayout horizontalButtons = rootView.findViewById(id);
      if (horizontalButtons == null) {
        break missingId;
      }

      id = R.id.popUpDialog;
      missingId = "popUpDialog";
      ConstraintLayout popUpDialog = rootView.findViewById(id);
      if (popUpDialog == null) {
        break missingId;
      }

      id = R.id.vertical_button_1;
      missingId = "verticalButton1";
      Button verticalButton1 = rootView.findViewById(id);
      if (verticalButton1 == null) {
        break missingId;
      }

      id = R.id.vertical_button_2;
      missingId = "verticalButton2";
      Button verticalButton2 = rootView.findViewById(id);
      if (verticalButton2 == null) {
        break missingId;
      }

      id = R.id.vertical_button_3;
      missingId = "verticalButton3";
      Button verticalButton3 = rootView.findViewById(id);
      if (verticalButton3 == null) {
        break missingId;
      }

      id = R.id.vertical_buttons;
      missingId = "verticalButtons";
      LinearLayout verticalButtons = rootView.findViewById(id);
      if (verticalButtons == null) {
        break missingId;
      }

      // Reached only once all thirteen lookups succeed. Casting rootView to LinearLayout here
      // throws ClassCastException if bind was handed another kind of view, even when every child
      // was found.
      return new LayoutPopupViewSpec1Binding((LinearLayout) rootView, cardAppDescription,
          cardAppTitle, cardBadgeIcon, cardIcon, checkBox, horizontalButton1, horizontalButton2,
          horizontalButtons, popUpDialog, verticalButton1, verticalButton2, verticalButton3,
          verticalButtons);
    }
    // For example, if vertical_button_3 is absent, the eleven earlier lookups succeed and the
    // message ends with verticalButton3.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
