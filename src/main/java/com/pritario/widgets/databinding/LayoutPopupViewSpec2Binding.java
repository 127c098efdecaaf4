/*
 * Gives typed, final references to the views of one popup layout, so callers avoid repeated
 * lookups and casts. The inflate methods build the view tree from the layout resource, attach it
 * to a parent only on request, and hand the root to bind. bind looks up each of the twenty-three
 * required children by resource id in a fixed order, and calls the constructor only when all of
 * them are found. The first missing view stops the search and ends in a NullPointerException
 * naming its field. The root passed to bind must itself be a LinearLayout.
 */
package com.pritario.widgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pritario.widgets.R;

/**
 * Immutable holder: each field is set once in the constructor and never reassigned, so a binding
 * stays tied to the view tree it was built from, and binding another tree needs a new instance.
 */
public final class LayoutPopupViewSpec2Binding implements ViewBinding {
  /**
   * Top view of the layout and the value of getRoot; bind fills it by casting the view it
   * receives, so a root of another type fails with ClassCastException, but only after all child
   * lookups succeed.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView DialogDescription;

  @NonNull
  public final RelativeLayout appDetailsPlaceholder;

  @NonNull
  public final AppCompatImageView appIcon;

  @NonNull
  public final TextView appTitle;

  @NonNull
  public final LinearLayout appTitleHeader;

  @NonNull
  public final ImageView cardAppImage;

  @NonNull
  public final TextView cardAppSubtitle;

  @NonNull
  public final TextView cardAppTitle;

  @NonNull
  public final LinearLayout dialogHeader;

  @NonNull
  public final TextView dialogSubtitle;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final LinearLayout dialogTitleContainer;

  /**
   * The horizontal and vertical button groups are both required: bind throws if either group, or
   * any of its buttons, is absent from the layout.
   */
  @NonNull
  public final Button horizontalButton1;

  @NonNull
  public final Button horizontalButton2;

  @NonNull
  public final LinearLayout horizontalButtons;

  @NonNull
  public final TextView paginationTextView;

  @NonNull
  public final ConstraintLayout popUpDialog;

  @NonNull
  public final CheckBox popupSpec2CheckBox;

  @NonNull
  public final ImageView titleIcon;

  @NonNull
  public final Button verticalButton1;

  @NonNull
  public final Button verticalButton2;

  @NonNull
  public final Button verticalButton3;

  @NonNull
  public final LinearLayout verticalButtons;

  /**
   * Stores the given views as they are, with no null or type checks; only bind verifies that each
   * view exists, so code that calls this constructor directly carries that duty itself.
   */
  public LayoutPopupViewSpec2Binding(@NonNull LinearLayout rootView,
      @NonNull TextView DialogDescription, @NonNull RelativeLayout appDetailsPlaceholder,
      @NonNull AppCompatImageView appIcon, @NonNull TextView appTitle,
      @NonNull LinearLayout appTitleHeader, @NonNull ImageView cardAppImage,
      @NonNull TextView cardAppSubtitle, @NonNull TextView cardAppTitle,
      @NonNull LinearLayout dialogHeader, @NonNull TextView dialogSubtitle,
      @NonNull TextView dialogTitle, @NonNull LinearLayout dialogTitleContainer,
      @NonNull Button horizontalButton1, @NonNull Button horizontalButton2,
      @NonNull LinearLayout horizontalButtons, @NonNull TextView paginationTextView,
      @NonNull ConstraintLayout popUpDialog, @NonNull CheckBox popupSpec2CheckBox,
      @NonNull ImageView titleIcon, @NonNull Button verticalButton1, @NonNull Button verticalButton2,
      @NonNull Button verticalButton3, @NonNull LinearLayout verticalButtons) {
    this.rootView = rootView;
    this.DialogDescription = DialogDescription;
    this.appDetailsPlaceholder = appDetailsPlaceholder;
    this.appIcon = appIcon;
    this.appTitle = appTitle;
    this.appTitleHeader = appTitleHeader;
    this.cardAppImage = cardAppImage;
    this.cardAppSubtitle = cardAppSubtitle;
    this.cardAppTitle = cardAppTitle;
    this.dialogHeader = dialogHeader;
    this.dialogSubtitle = dialogSubtitle;
    this.dialogTitle = dialogTitle;
    this.dialogTitleContainer = dialogTitleContainer;
    this.horizontalButton1 = horizontalButton1;
    this.horizontalButton2 = horizontalButton2;
    this.horizontalButtons = horizontalButtons;
    this.paginationTextView = paginationTextView;
    this.popUpDialog = popUpDialog;
    this.popupSpec2CheckBox = popupSpec2CheckBox;
    this.titleIcon = titleIcon;
    this.verticalButton1 = verticalButton1;
    this.verticalButton2 = verticalButton2;
    this.verticalButton3 = verticalButton3;
    this.verticalButtons = verticalButtons;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment. Without a parent the inflater has no ViewGroup from
   * which to create LayoutParams for the root's layout_ attributes, so those attributes are
   * dropped and the root gets default params when it is added later.
   */
  @NonNull
  public static LayoutPopupViewSpec2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPopupViewSpec2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout_ attributes become LayoutParams of the
    // parent's type. Attach is always false here, so the inflater returns the layout root itself
    // rather than the parent, which is the view bind needs.
    View root = inflater.inflate(R.layout.layout_popup_view_spec2, parent, false);
    // Attaching is done by hand after inflation; if attachToParent is true while parent is null,
    // addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a view is missing, the root is already added to parent
    // when the exception is thrown.
    return bind(root);
  }

  /**
   * Resolves every required child under rootView through findViewById, which searches rootView and
   * its descendants. A view with the right id but another class fails with ClassCastException
   * rather than the missing-view exception.
   */
  @NonNull
  public static LayoutPopupViewSpec2Binding bind(@NonNull View rootView) {
    // id is overwritten before every lookup; only missingId feeds the error message.
    int id;
    String missingId;
    // Each failed lookup breaks out of this labeled block and skips the constructor call. The
    // block's only normal exit is the return, so reaching the throw below always means a view was
    // missing.
    missingId: {
      id = R.id.Dialog_description;
      TextView DialogDescription = (TextView) rootView.findViewById(id);
      if (DialogDescription == null) {
        missingId = "DialogDescription";
        break missingId;
      }

      id = R.id.appDetails_placeholder;
      RelativeLayout appDetailsPlaceholder = (RelativeLayout) rootView.findViewById(id);
      if (appDetailsPlaceholder == null) {
        missingId = "appDetailsPlaceholder";
        break missingId;
      }

      id = R.id.app_icon;
      AppCompatImageView appIcon = (AppCompatImageView) rootView.findViewById(id);
      if (appIcon == null) {
        missingId = "appIcon";
        break missingId;
      }

      id = R.id.app_title;
      TextView appTitle = (TextView) rootView.findViewById(id);
      if (appTitle == null) {
        missingId = "appTitle";
        break missingId;
      }

      id = R.id.app_title_header;
      LinearLayout appTitleHeader = (LinearLayout) rootView.findViewById(id);
      if (appTitleHeader == null) {
        missingId = "appTitleHeader";
        break missingId;
      }

      id = R.id.card_app_image;
      ImageView cardAppImage = (ImageView) rootView.findViewById(id);
      if (cardAppImage == null) {
        missingId = "cardAppImage";
        break missingId;
      }

      id = R.id.card_app_subtitle;
      TextView cardAppSubtitle = (TextView) rootView.findViewById(id);
      if (cardAppSubtitle == null) {
        missingId = "cardAppSubtitle";
        break missingId;
      }

      id = R.id.card_app_title;
      TextView cardAppTitle = (TextView) rootView.findViewById(id);
      if (cardAppTitle == null) {
        missingId = "cardAppTitle";
        break missingId;
      }

      id = R.id.dialog_header;
      LinearLayout dialogHeader = (LinearLayout) rootView.findViewById(id);
      if (dialogHeader == null) {
        missingId = "dialogHeader";
        break missingId;
      }

      id = R.id.dialog_subtitle;
      TextView dialogSubtitle = (TextView) rootView.findViewById(id);
      if (dialogSubtitle == null) {
        missingId = "dialogSubtitle";
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = (TextView) rootView.findViewById(id);
      if (dialogTitle == null) {
        missingId = "dialogTitle";
        break missingId;
      }

      id = R.id.dialog_title_container;
      LinearLayout dialogTitleContainer = (LinearLayout) rootView.findViewById(id);
      if (dialogTitleContainer == null) {
        missingId = "dialogTitleContainer";
        break missingId;
      }

      id = R.id.horizontal_button_1;
      Button horizontalButton1 = (Button) rootView.findViewById(id);
      if (horizontalButton1 == null) {
        missingId = "horizontalButton1";
        break missingId;
      }

      id = R.id.horizontal_button_2;
      Button horizontalButton2 = (Button) rootView.findViewById(id);
      if (horizontalButton2 == null) {
        missingId = "horizontalButton2";
        break missingId;
      }

      id = R.id.horizontal_buttons;
      LinearLayout horizontalButtons = (LinearLayout) rootView.findViewById(id);
      if (horizontalButtons == null) {
        missingId = "horizontalButtons";
        break missingId;
      }

      id = R.id.pagination_textView;
      TextView paginationTextView = (TextView) rootView.findViewById(id);
      if (paginationTextView == null) {
        missingId = "paginationTextView";
        break missingId;
      }

      id = R.id.popUpDialog;
      ConstraintLayout popUpDialog = (ConstraintLayout) rootView.findViewById(id);
      if (popUpDialog == null) {
        missingId = "popUpDialog";
        break missingId;
      }

      id = R.id.popup_spec_2_checkBox;
      CheckBox popupSpec2CheckBox = (CheckBox) rootView.findViewById(id);
      if (popupSpec2CheckBox == null) {
        missingId = "popupSpec2CheckBox";
        break missingId;
      }

      id = R.id.title_icon;
      ImageView titleIcon = (ImageView) rootView.findViewById(id);
      if (titleIcon == null) {
        missingId = "titleIcon";
        break missingId;
      }

      id = R.id.vertical_button_1;
      Button verticalButton1 = (Button) rootView.findViewById(id);
      if (verticalButton1 == null) {
        missingId = "verticalButton1";
        break missingId;
      }

      id = R.id.vertical_button_2;
      Button verticalButton2 = (Button) rootView.findViewById(id);
      if (verticalButton2 == null) {
        missingId = "verticalButton2";
        break missingId;
      }

      id = R.id.vertical_button_3;
      Button verticalButton3 = (Button) rootView.findViewById(id);
      if (verticalButton3 == null) {
        missingId = "verticalButton3";
        break missingId;
      }

      id = R.id.vertical_buttons;
      LinearLayout verticalButtons = (LinearLayout) rootView.findViewById(id);
      if (verticalButtons == null) {
        missingId = "verticalButtons";
        break missingId;
      }

      // The root is cast only after every child has been found; for example, binding a
      // ConstraintLayout root passes all lookups and then throws ClassCastException here.
      return new LayoutPopupViewSpec2Binding((LinearLayout) rootView, DialogDescription,
          appDetailsPlaceholder, appIcon, appTitle, appTitleHeader, cardAppImage, cardAppSubtitle,
          cardAppTitle, dialogHeader, dialogSubtitle, dialogTitle, dialogTitleContainer,
          horizontalButton1, horizontalButton2, horizontalButtons, paginationTextView, popUpDialog,
          popupSpec2CheckBox, titleIcon, verticalButton1, verticalButton2, verticalButton3,
          verticalButtons);
    }
    // The message uses the Java field name, not the resource name: a missing R.id.title_icon
    // yields "Missing required view with ID: titleIcon".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
