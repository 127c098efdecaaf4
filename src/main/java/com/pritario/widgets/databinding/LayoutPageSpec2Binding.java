/*
 * Binds the page spec2 layout, whose top view is a ConstraintLayout, to typed fields for its title
 * texts, two buttons, a close button, an image and a StepProgressBar. Callers either go through
 * one of the two inflate methods or call bind on an already inflated root. The inflate methods
 * always inflate detached and optionally add the root to a parent. bind resolves every required
 * child before building the immutable binding, and getRoot returns the root typed as
 * ConstraintLayout.
 */
package com.pritario.widgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pritario.widgets.R;
import com.pritario.widgets.StepProgressBar;

public final class LayoutPageSpec2Binding implements ViewBinding {
  /**
   * Typed as ConstraintLayout, so getRoot can expose it without a cast at call sites.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView actionBarTitleTv;

  @NonNull
  public final ImageView circleIv;

  @NonNull
  public final ImageButton modalCloseBtn;

  @NonNull
  public final Button primaryBtn;

  @NonNull
  public final StepProgressBar progressBar;

  @NonNull
  public final Button secondaryBtn;

  @NonNull
  public final TextView subTitle2Tv;

  @NonNull
  public final TextView subTitleTv;

  @NonNull
  public final TextView titleTv;

  public LayoutPageSpec2Binding(@NonNull ConstraintLayout rootView,
      @NonNull TextView actionBarTitleTv, @NonNull ImageView circleIv,
      @NonNull ImageButton modalCloseBtn, @NonNull Button primaryBtn,
      @NonNull StepProgressBar progressBar, @NonNull Button secondaryBtn,
      @NonNull TextView subTitle2Tv, @NonNull TextView subTitleTv, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.actionBarTitleTv = actionBarTitleTv;
    this.circleIv = circleIv;
    this.modalCloseBtn = modalCloseBtn;
    this.primaryBtn = primaryBtn;
    this.progressBar = progressBar;
    this.secondaryBtn = secondaryBtn;
    this.subTitle2Tv = subTitle2Tv;
    this.subTitleTv = subTitleTv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPageSpec2Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and stays detached;
    // the caller adds it to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPageSpec2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the layout's own root is returned rather than parent. A
    // non-null parent only supplies layout params for that root.
    View root = inflater.inflate(R.layout.layout_page_spec2, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, since addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPageSpec2Binding bind(@NonNull View rootView) {
    // Each view's field name is recorded before its lookup so the exception names the first missing one.
    int id;
    String missingId;
    missingId: {
      id = R.id.action_bar_title_tv;
      missingId = "actionBarTitleTv";
      TextView actionBarTitleTv = rootView.findViewById(id);
      if (actionBarTitleTv == null) {
        break missingId;
      }

      id = R.id.circle_iv;
      missingId = "circleIv";
      ImageView circleIv = rootView.findViewById(id);
      if (circleIv == null) {
        break missingId;
      }

      id = R.id.modal_close_btn;
      missingId = "modalCloseBtn";
      ImageButton modalCloseBtn = rootView.findViewById(id);
      if (modalCloseBtn == null) {
        break missingId;
      }

      id = R.id.primary_btn;
      missingId = "primaryBtn";
      Button primaryBtn = rootView.findViewById(id);
      if (primaryBtn == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      missingId = "progressBar";
      // The ID must belong to a com.pritario.widgets.StepProgressBar, or the implicit cast throws
      // ClassCastException.
      StepProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.secondary_btn;
      missingId = "secondaryBtn";
      Button secondaryBtn = rootView.findViewById(id);
      if (secondaryBtn == null) {
        break missingId;
      }

      id = R.id.sub_title_2_tv;
      missingId = "subTitle2Tv";
      TextView subTitle2Tv = rootView.findViewById(id);
      if (subTitle2Tv == null) {
        break missingId;
      }

      id = R.id.sub_title_tv;
      missingId = "subTitleTv";
      TextView subTitleTv = rootView.findViewById(id);
      if (subTitleTv == null) {
        break missingId;
      }

      id = R.id.title_tv;
      missingId = "titleTv";
      TextView titleTv = rootView.findViewById(id);
      if (titleTv == null) {
        break missingId;
      }

      // The root is cast only after all nine children were found. A root that is not a
      // ConstraintLayout therefore fails here with ClassCastException, not with the missing-view
      // exception.
      return new LayoutPageSpec2Binding((ConstraintLayout) rootView, actionBarTitleTv, circleIv,
          modalCloseBtn, primaryBtn, progressBar, secondaryBtn, subTitle2Tv, subTitleTv, titleTv);
    }
    // For example, if sub_title_2_tv is absent, the six earlier lookups succeed, the block is left
    // there, and the message ends with subTitle2Tv.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
