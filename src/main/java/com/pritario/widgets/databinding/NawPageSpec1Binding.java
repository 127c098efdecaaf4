/*
 * Gives typed references to the title, footer, two logos, logo group and two RecyclerViews of a
 * page layout whose views are inflated straight into a parent the caller supplies. Unlike the
 * other bindings, inflate requires a parent, lets the inflater add the layout's content to it, and
 * then binds the parent itself, so the binding's root is the parent view. bind finds the seven
 * children by id and throws a NullPointerException naming the first one missing.
 */
package com.pritario.widgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.pritario.widgets.R;

public final class NawPageSpec1Binding implements ViewBinding {
  /**
   * Holds whatever view was passed to bind; after inflate this is the caller's parent, not a view
   * created from the layout, and no cast is applied.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final TextView nawAboutPageFooter;

  /**
   * Both lists are only located here; nothing in this binding sets an adapter or layout manager on
   * them.
   */
  @NonNull
  public final RecyclerView nawAboutPageLinkList;

  @NonNull
  public final ImageView nawAboutPageLogo1;

  @NonNull
  public final ImageView nawAboutPageLogo2;

  @NonNull
  public final LinearLayout nawAboutPageLogoGroup;

  @NonNull
  public final RecyclerView nawAboutPageSubtitleList;

  @NonNull
  public final TextView nawAboutPageTitle;

  public NawPageSpec1Binding(@NonNull View rootView, @NonNull TextView nawAboutPageFooter,
      @NonNull RecyclerView nawAboutPageLinkList, @NonNull ImageView nawAboutPageLogo1,
      @NonNull ImageView nawAboutPageLogo2, @NonNull LinearLayout nawAboutPageLogoGroup,
      @NonNull RecyclerView nawAboutPageSubtitleList, @NonNull TextView nawAboutPageTitle) {
    this.rootView = rootView;
    this.nawAboutPageFooter = nawAboutPageFooter;
    this.nawAboutPageLinkList = nawAboutPageLinkList;
    this.nawAboutPageLogo1 = nawAboutPageLogo1;
    this.nawAboutPageLogo2 = nawAboutPageLogo2;
    this.nawAboutPageLogoGroup = nawAboutPageLogoGroup;
    this.nawAboutPageSubtitleList = nawAboutPageSubtitleList;
    this.nawAboutPageTitle = nawAboutPageTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static NawPageSpec1Binding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not enforced at runtime, so a null parent is rejected here,
    // before anything is inflated, with a NullPointerException whose message is "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to a non-null root, so the layout's views become children
    // of parent. The return value, which is parent, is ignored.
    inflater.inflate(R.layout.naw_page_spec1, parent);
    // Lookups run across the whole parent, so if it already holds views with the same ids,
    // findViewById returns the first match in its depth-first search, which may not be a newly
    // inflated view.
    return bind(parent);
  }

  @NonNull
  public static NawPageSpec1Binding bind(@NonNull View rootView) {
    int id;
    String missingId;
    missingId: {
      id = R.id.naw_about_page_footer;
      TextView nawAboutPageFooter = (TextView) rootView.findViewById(id);
      if (nawAboutPageFooter == null) {
        missingId = "nawAboutPageFooter";
        break missingId;
      }

      id = R.id.naw_about_page_link_list;
      RecyclerView nawAboutPageLinkList = (RecyclerView) rootView.findViewById(id);
      if (nawAboutPageLinkList == null) {
        missingId = "nawAboutPageLinkList";
        break missingId;
      }

      id = R.id.naw_about_page_logo1;
      ImageView nawAboutPageLogo1 = (ImageView) rootView.findViewById(id);
      if (nawAboutPageLogo1 == null) {
        missingId = "nawAboutPageLogo1";
        break missingId;
      }

      id = R.id.naw_about_page_logo2;
      ImageView nawAboutPageLogo2 = (ImageView) rootView.findViewById(id);
      if (nawAboutPageLogo2 == null) {
        missingId = "nawAboutPageLogo2";
        break missingId;
      }

      id = R.id.naw_about_page_logo_group;
      LinearLayout nawAboutPageLogoGroup = (LinearLayout) rootView.findViewById(id);
      if (nawAboutPageLogoGroup == null) {
        missingId = "nawAboutPageLogoGroup";
        break missingId;
      }

      id = R.id.naw_about_page_subtitle_list;
      RecyclerView nawAboutPageSubtitleList = (RecyclerView) rootView.findViewById(id);
      if (nawAboutPageSubtitleList == null) {
        missingId = "nawAboutPageSubtitleList";
        break missingId;
      }

      id = R.id.naw_about_page_title;
      TextView nawAboutPageTitle = (TextView) rootView.findViewById(id);
      if (nawAboutPageTitle == null) {
        missingId = "nawAboutPageTitle";
        break missingId;
      }

      return new NawPageSpec1Binding(rootView, nawAboutPageFooter, nawAboutPageLinkList,
          nawAboutPageLogo1, nawAboutPageLogo2, nawAboutPageLogoGroup, nawAboutPageSubtitleList,
          nawAboutPageTitle);
    }
    // Reached only through a break; for example, a missing logo group gives "Missing required view
    // with ID: nawAboutPageLogoGroup".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
