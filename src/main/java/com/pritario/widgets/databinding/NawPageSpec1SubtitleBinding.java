/*
 * Gives typed references to the label and value text views of a one-row subtitle layout rooted in
 * a LinearLayout. inflate builds the row, adds it to a parent if asked, and passes it to bind,
 * which finds both views by id or throws a NullPointerException naming the missing field.
 */
package com.pritario.widgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pritario.widgets.R;

public final class NawPageSpec1SubtitleBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView nawAboutPageSubtitleText;

  @NonNull
  public final TextView nawAboutPageSubtitleValue;

  public NawPageSpec1SubtitleBinding(@NonNull LinearLayout rootView,
      @NonNull TextView nawAboutPageSubtitleText, @NonNull TextView nawAboutPageSubtitleValue) {
    this.rootView = rootView;
    this.nawAboutPageSubtitleText = nawAboutPageSubtitleText;
    this.nawAboutPageSubtitleValue = nawAboutPageSubtitleValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NawPageSpec1SubtitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NawPageSpec1SubtitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the row itself is returned; with a null parent, the root's layout_
    // attributes get no LayoutParams.
    View root = inflater.inflate(R.layout.naw_page_spec1_subtitle, parent, false);
    // Passing true with a null parent throws NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NawPageSpec1SubtitleBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    missingId: {
      id = R.id.naw_about_page_subtitle_text;
      TextView nawAboutPageSubtitleText = (TextView) rootView.findViewById(id);
      if (nawAboutPageSubtitleText == null) {
        missingId = "nawAboutPageSubtitleText";
        break missingId;
      }

      id = R.id.naw_about_page_subtitle_value;
      TextView nawAboutPageSubtitleValue = (TextView) rootView.findViewById(id);
      if (nawAboutPageSubtitleValue == null) {
        missingId = "nawAboutPageSubtitleValue";
        break missingId;
      }

      // The root is cast after both lookups succeed, so a root that is not a LinearLayout fails
      // here with ClassCastException.
      return new NawPageSpec1SubtitleBinding((LinearLayout) rootView, nawAboutPageSubtitleText,
          nawAboutPageSubtitleValue);
    }
    // Reached only through a break; for example, a missing value view gives "Missing required view
    // with ID: nawAboutPageSubtitleValue".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
