/*
 * Gives this screen five static shortcuts to the license graph's shared navigation actions. Each
 * method returns the NavDirections that LicenseNavGraphDirections builds, so the destination and
 * any arguments are defined there.
 */
package com.pritario.feature.licensing.paywall;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.pritario.feature.licensing.LicenseNavGraphDirections;

/**
 * Holds no state and needs no instance. Each call is a direct pass-through, so changing where an
 * action leads means editing LicenseNavGraphDirections rather than this class.
 */
public class ExpiredFragmentDirections {
  /**
   * Navigate to [Expired]
   */
  @NonNull
  public static NavDirections licenseActionExpired() {
    return LicenseNavGraphDirections.licenseActionExpired();
  }

  /**
   * Navigate to [Expiring]
   */
  @NonNull
  public static NavDirections licenseActionExpiring() {
    return LicenseNavGraphDirections.licenseActionExpiring();
  }

  /**
   * Navigate to [MainToPurchaseUpgrade]
   */
  @NonNull
  public static NavDirections licenseActionMainToPurchaseUpgrade() {
    return LicenseNavGraphDirections.licenseActionMainToPurchaseUpgrade();
  }

  /**
   * Navigate to [OnboardingRequired]
   */
  @NonNull
  public static NavDirections licenseActionOnboardingRequired() {
    return LicenseNavGraphDirections.licenseActionOnboardingRequired();
  }

  /**
   * Navigate to [UpgradeRequired]
   */
  @NonNull
  public static NavDirections licenseActionUpgradeRequired() {
    return LicenseNavGraphDirections.licenseActionUpgradeRequired();
  }
}
