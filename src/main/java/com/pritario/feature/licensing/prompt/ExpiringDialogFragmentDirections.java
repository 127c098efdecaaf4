/*
 * Lets code on the expiring dialog reach the five license actions of the navigation graph. Each
 * method forwards to the factory of the same name in LicenseNavGraphDirections and returns its
 * result unchanged.
 */
package com.pritario.feature.licensing.prompt;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.pritario.feature.licensing.LicenseNavGraphDirections;

public class ExpiringDialogFragmentDirections {
  /**
   * This class holds no state and adds no arguments, so every action here matches the graph-wide
   * one exactly.
   */
  @NonNull
  public static NavDirections licenseActionExpired() {
    return LicenseNavGraphDirections.licenseActionExpired();
  }

  @NonNull
  public static NavDirections licenseActionExpiring() {
    return LicenseNavGraphDirections.licenseActionExpiring();
  }

  @NonNull
  public static NavDirections licenseActionMainToPurchaseUpgrade() {
    return LicenseNavGraphDirections.licenseActionMainToPurchaseUpgrade();
  }

  @NonNull
  public static NavDirections licenseActionOnboardingRequired() {
    return LicenseNavGraphDirections.licenseActionOnboardingRequired();
  }

  @NonNull
  public static NavDirections licenseActionUpgradeRequired() {
    return LicenseNavGraphDirections.licenseActionUpgradeRequired();
  }
}
