/*
 * An immutable snapshot of a license from the imported library interface, with each nested part
 * held as a local data class. The secondary constructor at the end converts any INLTLicense by
 * copying every part through that part's own copy constructor. Convenience flags and counts are
 * computed once from productState, state and seat when the object is built. Because copy() goes
 * through the primary constructor, a copied license recomputes those values from its new fields.
 */
package com.pritario.feature.licensing

import com.lanretro.nlt.License as INLTLicense

/**
 * With no arguments this describes a fresh install with empty strings and zero counts. Only the
 * constructor parameters take part in equals, hashCode and toString; the derived values in the
 * body do not.
 */
data class License(override val productState: INLTLicense.ProductState = INLTLicense.ProductState.FreshInstalled,
                   override val user: User = User(),
                   override val partner: Partner = Partner(),
                   override val sku: Sku = Sku(),
                   override val product: Product = Product(),
                   override val device: Device = Device(),
                   override val seat: Seat = Seat(),
                   override val state: State = State(),
                   override val paidState: PaidState = PaidState()) : INLTLicense {

    /**
     * The ProductState helper calls run once here, so each flag keeps the value it had when the
     * object was built.
     */
    val freemium: Boolean = productState.isFreemium()
    val premium = productState.isPremium()
    val trial = productState.isTrial()
    val expired = productState.isExpired()
    val canceled = productState.isCanceled()
    val premiumOrTrial = premium || trial
    val expiredOrCanceled = expired || canceled
    /**
     * True for premium, trial or expired, but false when the product is only canceled.
     */
    val renew = premiumOrTrial || expired
    /**
     * A real count is given only when validity is enforced and auto-renew is off, and
     * Int.MAX_VALUE stands for no limit. For example, validity on, autoRenew off and 12 days gives
     * 12, while autoRenew on gives Int.MAX_VALUE. A default License gets 0, because State defaults
     * validity to true and autoRenew to false.
     */
    val remainingDays: Int = if (state.subscriptionValidityEnabled && !state.autoRenew) state.remainingDays else Int.MAX_VALUE
    /**
     * A total of 40 or more counts as unlimited, so 40 gives true and 39 gives false. The default
     * of 0 gives false.
     */
    val unlimitedSeats: Boolean = seat.total >= 40
    /**
     * This is exactly the negation of the condition in remainingDays, so it is true whenever
     * remainingDays is Int.MAX_VALUE.
     */
    val noEndDate = state.autoRenew || !state.subscriptionValidityEnabled

    /**
     * Each nested class pairs defaulted properties with a constructor that copies the same fields
     * from the library interface. That lets a License hold only its own data classes.
     */
    data class Device(override val androidIdHash: String = "",
                      override val daysSinceActivation: Int = 0,
                      override val endpointId: String = "") : INLTLicense.Device {
        constructor(device: INLTLicense.Device) : this(device.androidIdHash,
                device.daysSinceActivation,
                device.endpointId)
    }

    data class Partner(override val displayName: String = "",
                       override val id: String = "",
                       override val name: String = "",
                       override val unitId: String = "",
                       override val vendorId: String = "") : INLTLicense.Partner {
        constructor(partner: INLTLicense.Partner) : this(partner.displayName,
                partner.id,
                partner.name,
                partner.unitId,
                partner.vendorId)
    }

    data class PaidState(override val premium: Boolean = false,
                         override val trial: Boolean = false) : INLTLicense.PaidState {
        constructor(paidState: INLTLicense.PaidState) : this(paidState.premium,
                paidState.trial)
    }

    data class Product(override val displayName: String = "",
                       override val id: String = "",
                       override val idInProperty: String = "",
                       override val key: String = "",
                       override val language: String = "",
                       override val lineDisplayName: String = "",
                       override val lineGroupId: String = "",
                       override val lineId: String = "") : INLTLicense.Product {
        constructor(product: INLTLicense.Product) : this(product.displayName,
                product.id,
                product.idInProperty,
                product.key,
                product.language,
                product.lineDisplayName,
                product.lineGroupId,
                product.lineId)
    }

    data class Seat(override val cancelled: Boolean = false,
                    override val remaining: Long = 0,
                    override val total: Long = 0,
                    override val transactionId: String = "") : INLTLicense.Seat {
        constructor(seat: INLTLicense.Seat) : this(seat.cancelled,
                seat.remaining,
                seat.total,
                seat.transactionId)
    }

    /**
     * The copy passes its arguments by position, and seven of them are Strings. If two are
     * swapped, the code still compiles but the fields end up transposed, so keep the argument
     * order matching the parameter list.
     */
    data class Sku(override val f: String = "",
                   override val licenseType: String = "",
                   override val m: String = "",
                   override val p: String = "",
                   override val psn: String = "",
                   override val x: String = "",
                   override val xInProperty: String = "",
                   override val featureSetId: Long = 0) : INLTLicense.Sku {
        constructor(sku: INLTLicense.Sku) : this(sku.f,
                sku.licenseType,
                sku.m,
                sku.p,
                sku.psn,
                sku.x,
                sku.xInProperty,
                sku.featureSetId)
    }

    /**
     * Every flag here defaults to false except localCopyValid and subscriptionValidityEnabled,
     * which default to true. Positional copying of the many Boolean arguments has the same
     * ordering risk as in Sku.
     */
    data class State(override val activated: Boolean = false,
                     override val active: Boolean = false,
                     override val autoRenew: Boolean = false,
                     override val betterSubscriptionAvailable: Boolean = false,
                     override val cancelled: Boolean = false,
                     override val expired: Boolean = false,
                     override val freemium: Boolean = false,
                     override val localCopyValid: Boolean = true,
                     override val postActivationGrace: Boolean = false,
                     override val provisional: Boolean = false,
                     override val remainingDays: Int = 0,
                     override val sasStatus: Int = 0,
                     override val shouldSuppressSubscriptionWarning: Boolean = false,
                     override val subscriptionValidityEnabled: Boolean = true) : INLTLicense.State {
        constructor(state: INLTLicense.State) : this(state.activated,
                state.active,
                state.autoRenew,
                state.betterSubscriptionAvailable,
                state.cancelled,
                state.expired,
                state.freemium,
                state.localCopyValid,
                state.postActivationGrace,
                state.provisional,
                state.remainingDays,
                state.sasStatus,
                state.shouldSuppressSubscriptionWarning,
                state.subscriptionValidityEnabled)
    }

    data class User(override val accountGuid: String = "") : INLTLicense.User {
        constructor(user: INLTLicense.User) : this(user.accountGuid)
    }

    /**
     * productState is passed through unchanged, while every other part is wrapped into its local
     * copy.
     */
    constructor(license: INLTLicense) : this(license.productState,
            User(license.user),
            Partner(license.partner),
            Sku(license.sku),
            Product(license.product),
            Device(license.device),
            Seat(license.seat),
            State(license.state),
            PaidState(license.paidState))
}
