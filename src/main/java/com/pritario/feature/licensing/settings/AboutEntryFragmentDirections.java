/*
 * Gives a typed NavDirections for the single action, for callers to pass to
 * NavController.navigate.
 */
package com.pritario.feature.licensing.settings;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.pritario.feature.licensing.R;

/**
 * The settings tile's action to the licence about page.
 */
public class AboutEntryFragmentDirections {
  @NonNull
  public static NavDirections actionAboutEntryFragmentToLicenseAboutFragment() {
    // The action takes no arguments, so ActionOnlyNavDirections carries only its ID.
    return new ActionOnlyNavDirections(R.id.action_about_entry_fragment_to_license_about_fragment);
  }
}
