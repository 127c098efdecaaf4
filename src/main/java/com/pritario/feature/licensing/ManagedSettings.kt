package com.pritario.feature.licensing

import com.google.gson.annotations.SerializedName

import java.util.Collections

/**
 * A list of settings that have been configured by an admin user
 * in a managed environment.
 */
data class ManagedSettings(
    /**
     * Get the about co-branding logo url to be displayed in Settings About
     */
    @field:SerializedName("about_cobranding_logo")
    val aboutPartnerLogoUrl: String = "",
    /**
     * Get a list of expiring threshold in days notification.
     */
    @field:SerializedName("expiring_notify_days")
    val expiringNotifyDays: List<Int> = Collections.emptyList(),
    /**
     * Get if the Query My Account button should be shown or not
     */
    @field:SerializedName("query_account")
    val queryAccount: Boolean = false,
    /**
     * Get if the Sign In button should be shown or not
     */
    @field:SerializedName("signin_visibility")
    val signinVisibility: Boolean = false,
    /**
     * Get the webview url to be displayed in Contract Cancellation, Refund page.
     */
    @field:SerializedName("contract_cancellation_refund_url")
    val contractCancellationRefundUrl: String = "",
    /**
     * Get the webview url to be displayed in Renewal, How To Cancel Renewal page.
     */
    @field:SerializedName("how_to_cancel_renewal_url")
    val howToCancelRenewalUrl: String = "",
    /**
     * Get the webview url to be displayed in Renewal, Manage Renewal page.
     */
    @field:SerializedName("manage_renewal_url")
    val manageRenewalUrl: String = "",
    /**
     * Get the portal url.
     */
    @field:SerializedName("portal_url")
    val portalUrl: String = "",
    /**
     * Get the webview url to be displayed in Settings Support Center page.
     */
    @field:SerializedName("support_url")
    val supportUrl: String = ""
) {

    /**
     * Calculates and returns the maximum of the expiring [Int] values
     * in the [ManagedSettings] or [Int.MIN_VALUE] if the collection is empty.
     *
     * @return The maximum expiring threshold in the settings
     */
    val expiringThreshold: Int get() = expiringNotifyDays.maxOrNull() ?: Int.MIN_VALUE
}
