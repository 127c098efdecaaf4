/*
 * Provides factory methods for the licensing navigation graph's actions, each wrapping one action
 * ID in a NavDirections that a NavController can navigate with.
 */
package com.pritario.feature.licensing;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

public class LicenseNavGraphDirections {
    @NonNull
    public static NavDirections licenseActionExpired() {
        // ActionOnlyNavDirections carries only the action ID with an empty arguments bundle, and
        // each method here builds a fresh instance per call.
        return new ActionOnlyNavDirections(R.id.license_action_expired);
    }

    @NonNull
    public static NavDirections licenseActionExpiring() {
        return new ActionOnlyNavDirections(R.id.license_action_expiring);
    }

    @NonNull
    public static NavDirections licenseActionMainToPurchaseUpgrade() {
        return new ActionOnlyNavDirections(R.id.license_action_main_to_purchase_upgrade);
    }

    @NonNull
    public static NavDirections licenseActionOnboardingRequired() {
        return new ActionOnlyNavDirections(R.id.license_action_onboarding_required);
    }

    @NonNull
    public static NavDirections licenseActionUpgradeRequired() {
        return new ActionOnlyNavDirections(R.id.license_action_upgrade_required);
    }
}
