/*
 * Gives typed references to the progress bar and two text views of a loading layout whose root is
 * a ConstraintLayout. The inflate overloads build the tree and pass its root to bind, which finds
 * the three children by id in order and throws a NullPointerException naming the first one
 * missing.
 */
package com.pritario.widgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pritario.widgets.R;

public final class LayoutProgressBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar loadingDialogProgressBar;

  @NonNull
  public final TextView loadingDialogSubtext;

  @NonNull
  public final TextView loadingDialogText;

  public LayoutProgressBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar loadingDialogProgressBar, @NonNull TextView loadingDialogSubtext,
      @NonNull TextView loadingDialogText) {
    this.rootView = rootView;
    this.loadingDialogProgressBar = loadingDialogProgressBar;
    this.loadingDialogSubtext = loadingDialogSubtext;
    this.loadingDialogText = loadingDialogText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the returned view is the layout root rather than parent; parent only
    // supplies LayoutParams for the root.
    View root = inflater.inflate(R.layout.layout_progress, parent, false);
    // A true flag with a null parent makes addView throw NullPointerException. The attach also
    // happens before bind can fail.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutProgressBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // Any failed lookup breaks here to the throw; completing all three lookups reaches the return,
    // so the throw is reached only through a break.
    missingId: {
      id = R.id.loading_dialog_progress_bar;
      ProgressBar loadingDialogProgressBar = (ProgressBar) rootView.findViewById(id);
      if (loadingDialogProgressBar == null) {
        missingId = "loadingDialogProgressBar";
        break missingId;
      }

      id = R.id.loading_dialog_subtext;
      TextView loadingDialogSubtext = (TextView) rootView.findViewById(id);
      if (loadingDialogSubtext == null) {
        missingId = "loadingDialogSubtext";
        break missingId;
      }

      id = R.id.loading_dialog_text;
      TextView loadingDialogText = (TextView) rootView.findViewById(id);
      if (loadingDialogText == null) {
        missingId = "loadingDialogText";
        break missingId;
      }

      return new LayoutProgressBinding((ConstraintLayout) rootView, loadingDialogProgressBar,
          loadingDialogSubtext, loadingDialogText);
    }
    // For example, a layout lacking R.id.loading_dialog_text produces "Missing required view with
    // ID: loadingDialogText", which names the field rather than the resource.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
