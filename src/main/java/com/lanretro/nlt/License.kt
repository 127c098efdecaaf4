package com.lanretro.nlt

/**
 * Interface that defines the characteristics of a License.
 */

interface License {
    /**
     * A single summary value returned by getProductState(), separate from the individual flags in
     * State.
     */
    enum class ProductState {
        FreshInstalled,
        Canceled,
        Expired,
        Freemium,
        Trial,
        Premium
    }

    /*
     * Returns the sku details
     */
    val sku: Sku

    /*
     * Retrieves the PaidState object
     */
    val paidState: PaidState

    /*
     * Retrieves the Device object, that contains all properties related to the Device
     */
    val device: Device

    /*
     * Retrieves the Seat object, that contains all properties seat state
     */
    val seat: Seat

    /*
     * Retrieves the PartnerInformation object
     */
    val partner: Partner

    /*
     * Returns user details
     */
    val user: User
    val product: Product
    /**
     * One ProductState value, whereas getState() exposes each condition as its own flag.
     */
    val productState: ProductState
    val state: State


    /**
     * Per-device properties, tied to the current product activation.
     */
    interface Device {
        /**
         * Returns endpoint identifier, which uniquely identifies the device
         */
        val endpointId: String

        /**
         * Returns the number of days since the device is activated against the current product
         */
        val daysSinceActivation: Int

        /**
         * Returns Device androidIdHash
         */
        val androidIdHash: String
    }

    interface User {
        /**
         * Returns account guid associated with account
         */
        val accountGuid: String
    }

    /**
     * Seat counts are Long, and remaining counts unused seats out of total.
     */
    interface Seat
    {
        /**
         * Returns the total number of seats associated with the current license
         */
        val total: Long

        /**
         * Returns the number of unused seats for the given license
         */
        val remaining: Long

        /**
         * Returns transaction id of cancelled seat
         */
        val transactionId: String

        /*
         * Returns if seat is cancelled
         */
        val cancelled: Boolean
    }

    interface Partner
    {
        /**
         * Returns the partner display name of the license, maybe a localized string.
         */
        val displayName: String

        /**
         * Returns a string that identifies the given partner.
         */
        val id: String

        /**
         * Returns the partner name for this license partner
         */
        val name: String

        /**
         * Returns the vendor id for this license partner
         */
        val vendorId: String

        /**
         * Returns the unit id for this license partner
         */
        val unitId: String
    }

    /**
     * Only featureSetId is numeric here. Every other member is a String.
     */
    interface Sku
    {
        // Single-letter members are kept by these names; callers depend on them as they stand.
        val f: String
        val m: String

        val p: String
        val x: String
        val xInProperty: String

        val licenseType: String

        /**
         * Returns Feature-Set-Id for this license.
         */
        val featureSetId: Long

        val psn: String
    }

    /**
     * Identifiers and display strings for the licensed product line.
     */
    interface Product
    {
        val idInProperty: String
        val id: String

        /**
         *  Returns Product key for this license
         */
        val key: String

        /**
         * Returns Product-line-group-id for this license
         */
        val lineGroupId: String

        /**
         * Returns the product-line-id for this license
         */
        val lineId: String

        /**
         * Returns the product-line-display-name for this license
         */
        val lineDisplayName: String

        /**
         * Returns the Display name for the current product
         */
        val displayName: String

        /**
         * Returns the language code for this license
         */
        val language: String
    }

    /**
     * Two independent flags. Nothing in the interface forces exactly one of them to be true.
     */
    interface PaidState {
        val trial: Boolean
        val premium: Boolean
    }

    /**
     * Each condition is its own Boolean, so several may be true together. Only sasStatus and
     * remainingDays are numeric.
     */
    interface State{
        /**
         * Returns Subscription Service Status code for the given license
         */
        val sasStatus: Int

        /**
         * Returns True, if provided license is provisional
         */
        val provisional: Boolean

        /**
         * Returns true if subscription warning should be suppressed for the given license
         */
        val shouldSuppressSubscriptionWarning: Boolean

        /**
         * Returns if subscription/license validity is enabled
         */
        val subscriptionValidityEnabled: Boolean

        /**
         * Returns Remaining days for this license
         */
        val remainingDays: Int

        /**
         * Returns if license has expired
         */
        val expired: Boolean

        /**
         * Returns true if current license is canceled
         */
        val cancelled: Boolean

        /**
         * Returns true if current license is Freemium
         */
        val freemium: Boolean

        /**
         * Returns true if this license is activated
         */
        val activated: Boolean

        /**
         * Returns true if this license is active
         */
        val active: Boolean

        /**
         * Returns true if product/app can launch under a post activation grace for this license
         */
        val postActivationGrace: Boolean

        /**
         * Returns true if renewal is enabled for this subscription based license
         */
        val autoRenew: Boolean

        /**
         * Returns true if a better subscription is available
         */
        val betterSubscriptionAvailable: Boolean

        /**
         * Returns true if provided license has local validity
         */
        val localCopyValid: Boolean
    }
}
