/*
 * Presents a LicenseInfo record, plus values from PropertyManager properties, through the License
 * interface. Each facet (user, partner, sku, product, device, seat, paid state, state) is an
 * anonymous object built lazily once per model. Its getters read licenseInfo or properties again
 * on every access rather than caching values. productState combines several of these facets into
 * one ProductState by testing conditions in a fixed priority order. The lazy delegates use NONE
 * mode, so first access is not synchronized across threads.
 */
package com.lanretro.nlt.internal.productinstance

import android.content.Context
import com.lanretro.crypto.t8.Base16
import com.lanretro.drm.malt.license.LicenseInfo
import com.lanretro.drm.malt.license.LicenseUtil
import com.lanretro.drm.malt.protocol.Response
import com.lanretro.nlt.License
import com.lanretro.nlt.License.Device
import com.lanretro.nlt.License.PaidState
import com.lanretro.nlt.License.Partner
import com.lanretro.nlt.License.Product
import com.lanretro.nlt.License.ProductState
import com.lanretro.nlt.License.Seat
import com.lanretro.nlt.License.Sku
import com.lanretro.nlt.License.State
import com.lanretro.nlt.License.User
import com.lanretro.propertymanager.PropertyManager
import java.util.Locale
import java.util.Properties
import java.util.concurrent.TimeUnit
import kotlin.LazyThreadSafetyMode.NONE

/**
 * Implementation of [License]
 */
internal open class LicenseModel(private val context: Context, private val licenseInfo: LicenseInfo) : License {

    companion object {
        /**
         * A vendor id equal to this value is reported by Partner.id as an empty string.
         */
        const val DEFAULT_PARTNER_ID = "0"
    }

    /**
     * Loads the license through ProductCoreModel; the other secondary constructor then takes
     * licenseInfo from the resulting ProductCoreData.
     */
    internal constructor(context: Context) : this(context, ProductCoreModel(context).productCoreData)

    internal constructor(context: Context, productCoreData: ProductCoreData) : this(context, productCoreData.licenseInfo)

    /**
     * Created once per model and shared by the partner, sku and product getters that fall back to
     * or read from properties.
     */
    private val properties: Properties by lazy(NONE) {
        PropertyManager().properties
    }

    override val user: User by lazy(NONE) {
        object : User {
            override val accountGuid: String
                get() = licenseInfo.olpAccountID.orEmpty()
        }
    }

    /**
     * For Partner.id, suppose VENDORID is empty and the vendor.id property is "0": the property
     * value is chosen, equals DEFAULT_PARTNER_ID, and becomes "". If both sources are null or
     * empty, the result is also "".
     */
    override val partner: Partner by lazy(NONE) {
        object : Partner {
            override val id: String
                // First non-empty vendor id from the license data or the properties; the default id maps to empty
                get() = listOf(
                    licenseInfo.getLicenseDataAsString("VENDORID"),
                    partner.vendorId
                )
                    .firstOrNull { !it.isNullOrEmpty() }.orEmpty()
                    .let { if (it == DEFAULT_PARTNER_ID) "" else it }
            override val name: String
                get() = licenseInfo.getLicenseDataAsString("VENDORNAME").orEmpty()
            override val displayName: String
                get() = licenseInfo.getLicenseDataAsString("LO.18").orEmpty()
            /**
             * Prefers the license PUID and uses the puid property only when PUID is null or empty;
             * if both are absent, the result is "".
             */
            override val unitId: String
                get() = licenseInfo.getLicenseDataAsString("PUID")
                    ?.takeIf { it.isNotEmpty() }
                    ?: properties.getProperty("puid").orEmpty()
            override val vendorId: String
                get() = properties.getProperty("vendor.id")
        }
    }

    override val sku: Sku by lazy(NONE) {
        object : Sku {
            override val x: String
                get() = Base16.btoi(licenseInfo.skuX.orEmpty()).toString()
            override val xInProperty: String
                get() = Base16.btoi(properties.getProperty("sku.x").orEmpty()).toString()
            override val m: String
                get() = properties.getProperty("sku.m").orEmpty()
            /**
             * Same fallback pattern as unitId: the license value VSKUp wins unless it is null or
             * empty, in which case the skup property is used.
             */
            override val p: String
                get() = licenseInfo.getLicenseDataAsString("VSKUp")
                    ?.takeIf { it.isNotEmpty() }
                    ?: properties.getProperty("skup").orEmpty()
            override val f: String
                get() = licenseInfo.getLicenseDataAsString("VSKUF").orEmpty()
            override val psn: String
                get() = licenseInfo.getLicenseDataAsString("PRODUCTSERIAL").orEmpty()
            override val licenseType: String
                get() = licenseInfo.skupLicenseType.toString()
            override val featureSetId: Long
                get() = licenseInfo.getLicenseDataAsLong("FEATURESETID")
        }
    }

    override val product: Product by lazy(NONE) {
        object : Product {
            override val id: String
                get() = Base16.btoi(licenseInfo.productId).toString()
            override val idInProperty: String
                get() = Base16.btoi(properties.getProperty("product.id")).toString()
            override val lineId: String
                get() = licenseInfo.getLicenseDataAsString("PLID").orEmpty()
            override val lineGroupId: String
                get() = licenseInfo.getLicenseDataAsString("PLGID").orEmpty()
            /**
             * Uses the first configured locale and uppercases with Locale.US, so the result does
             * not depend on the default locale's case rules, such as Turkish dotted i.
             */
            override val language: String
                get() = context.resources.configuration.locales[0].language.uppercase(Locale.US)
            override val key: String
                get() = licenseInfo.activationKey.orEmpty()
            override val lineDisplayName: String
                get() = licenseInfo.getLicenseDataAsString("PLDISPNAME").orEmpty()
            override val displayName: String
                get() = licenseInfo.getLicenseDataAsString("CONPLDISPNAME").orEmpty()
        }
    }

    override val device: Device by lazy(NONE) {
        object : Device {
            override val androidIdHash: String
                get() = LicenseUtil.getAndroidIdHash(context).orEmpty()
            override val endpointId: String
                get() = licenseInfo.endPointId.orEmpty()
            /**
             * DAYS.convert truncates, so an activation 36 hours ago gives 1. An activation time in
             * the future gives a negative or zero count.
             */
            override val daysSinceActivation: Int
                get() = TimeUnit.DAYS.convert(System.currentTimeMillis() - licenseInfo.activationTime, TimeUnit.MILLISECONDS).toInt()
        }
    }

    override val seat: Seat by lazy(NONE) {
        object : Seat {
            override val total: Long
                get() = licenseInfo.getLicenseDataAsLong("SEATCOUNT")
            override val remaining: Long
                get() = licenseInfo.getLicenseDataAsLong("REMSEATCOUNT")

            override val transactionId: String
                get() = licenseInfo.transactionId.orEmpty()
            /**
             * True only for the two sasStatus codes listed. It is independent of State.cancelled,
             * which reads isKilled.
             */
            override val cancelled: Boolean
                get() = when (licenseInfo.sasStatus) {
                    12330, 12331 -> true
                    else -> false
                }
        }
    }

    override val paidState: PaidState by lazy(NONE) {
        object : PaidState {
            override val premium: Boolean
                get() = licenseInfo.sasStatus == 0
            /**
             * Trial and State.freemium both require sasStatus 1 and differ only in whether the
             * FREEMIUM bits are all set in skupLicenseType, so at most one of them is true.
             */
            override val trial: Boolean
                get() = licenseInfo.sasStatus == 1 &&
                        (licenseInfo.skupLicenseType and LicenseInfo.SasSkupLicenseType.FREEMIUM.value) != LicenseInfo.SasSkupLicenseType.FREEMIUM.value
        }
    }

    override val state: State by lazy(NONE) {
        object : State {
            override val active: Boolean
                get() = licenseInfo.isActive
            override val expired: Boolean
                get() = licenseInfo.isExpired
            override val activated: Boolean
                get() = licenseInfo.isActivated
            override val cancelled: Boolean
                get() = licenseInfo.isKilled
            override val freemium: Boolean
                get() = licenseInfo.sasStatus == 1 &&
                        (licenseInfo.skupLicenseType and LicenseInfo.SasSkupLicenseType.FREEMIUM.value) == LicenseInfo.SasSkupLicenseType.FREEMIUM.value
            override val postActivationGrace: Boolean
                get() = licenseInfo.isPostActivationGrace
            override val provisional: Boolean
                get() = licenseInfo.skupLicenseType == LicenseInfo.SasSkupLicenseType.PROVISIONAL.value
            /**
             * Delegates to isLicenseLocalCopyValid, which negates isValidityExpired.
             */
            override val localCopyValid: Boolean
                get() = isLicenseLocalCopyValid()
            override val sasStatus: Int
                get() = licenseInfo.sasStatus
            /**
             * Non-negative seconds round up to whole days: 90000 s gives (90000 + 86399) / 86400 =
             * 2, and 0 gives 0. Negative seconds truncate toward zero: -90000 gives -1.
             */
            override val remainingDays: Int
                get() {
                    val second = licenseInfo.subscriptionRemainingDaysInSec
                    val remainingDays = if (second >= 0) {
                        val days = TimeUnit.DAYS.toSeconds(1)
                        (second + days - 1) / days
                    } else {
                        second / TimeUnit.DAYS.toSeconds(1)
                    }
                    return remainingDays.toInt()
                }
            override val subscriptionValidityEnabled: Boolean
                get() = licenseInfo.isSubscriptionValidityEnabled
            override val betterSubscriptionAvailable: Boolean
                get() = licenseInfo.lcFlags.contains(LicenseInfo.LcFlag.BETTER_PRODUCT_EXISTS)
            override val shouldSuppressSubscriptionWarning: Boolean
                get() = licenseInfo.shouldSuppressSubscriptionWarning()
            /**
             * True only when every bit of the AUTO_RENEW mask is set in sasFlags; other flag bits
             * are ignored.
             */
            override val autoRenew: Boolean
                get() {
                    val sasFlags = licenseInfo.sasFlags
                    return (sasFlags and Response.SasFlags.AUTO_RENEW.value) == Response.SasFlags.AUTO_RENEW.value
                }
        }
    }

    /**
     * Not lazy, so it is recomputed from the current license data on every read. The first
     * matching branch wins, so the order of the checks decides overlapping cases.
     */
    override val productState: ProductState
        get() {
            // Example: an activated license that is neither cancelled, expired, freemium nor
            // trial, with sasStatus 0 and post-activation grace, reaches the grace branch first
            // and maps to Expired rather than Premium. Cancelled is checked before expired, so a
            // cancelled and expired license maps to Canceled.
            return when {
                // The product has not been activated.
                !state.activated -> ProductState.FreshInstalled

                // The subscription is canceled.
                state.cancelled -> ProductState.Canceled

                // The subscription has expired.
                state.expired -> ProductState.Expired

                // The user is on a freemium trial.
                state.freemium -> ProductState.Freemium

                // The user is on a paid trial.
                paidState.trial -> ProductState.Trial

                // The subscription is in post-activation grace period.
                state.sasStatus == 0 && state.postActivationGrace -> ProductState.Expired

                // The user is on paid subscription.
                state.sasStatus == 0 -> ProductState.Premium

                // Fallback
                else -> ProductState.FreshInstalled
            }
        }

    /**
     * @return Whether the license validity has not expired.
     */
    fun isLicenseLocalCopyValid(): Boolean {
        // Only the validity-expiry flag is consulted here; isExpired, used by State.expired, is
        // not.
        return !licenseInfo.isValidityExpired
    }

}
