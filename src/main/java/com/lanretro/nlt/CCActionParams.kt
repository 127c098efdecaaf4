/*
 * Describes a command string and the data that travels with it inside an Intent, as a closed set
 * of Parcelable subtypes: an optional product key, an access token, a loud/silent flag and
 * purchase receipts. Each subtype fixes the command name and flags in its call to the base
 * constructor. It writes to a Parcel only the fields that vary, and reads them back in the same
 * order in a Parcel constructor reached through its CREATOR. The companion's fromIntent is the
 * reading side: it takes the parcelled value from an Intent extra under KEY_PARAMETERS and falls
 * back to None. toHashTag turns any instance into a short tag line that names the action and which
 * fields are present, without their values.
 */
package com.lanretro.nlt

import android.content.Intent
import android.os.Parcel
import android.os.Parcelable

/**
 * Command and parameters to be sent along with an action.
 */
sealed class CCActionParams(
    val action: String,
    val cckey: String = "",
    val accessToken: String = "",
    val loud: Boolean = false,
    val receipts: List<PurchaseReceipt> = emptyList()) : Parcelable {

    /**
     * Returns 0 because no subtype writes file descriptors into the parcel; only strings and ints
     * are written.
     */
    override fun describeContents() = 0

    /**
     * Builds one tag per piece of state: the action always, then loud or silent, then a tag for
     * each non-empty optional field. Blanks are dropped before joining with single spaces. Only
     * presence is reported, never the key, token or receipt contents. For example, Onboard("abc",
     * emptyList(), true, "") gives "#onboard #loud #cckey", and None() gives "#none #silent".
     */
    open fun toHashTag(): String = listOf(
            "#$action",
            if (loud) "#loud" else "#silent",
            if (cckey.isNotEmpty()) "#cckey" else "",
            if (accessToken.isNotEmpty()) "#access_token" else "",
            if (receipts.isNotEmpty()) "#receipts" else ""
    ).filter{it.isNotEmpty()}.joinToString(" ")

    /**
     * The general onboarding command; it is open so the narrower onboarding variants below can
     * preset its arguments. Its constructor order (cckey, receipts, loud, accessToken) differs
     * from the base order (action, cckey, accessToken, loud, receipts), and the super call
     * reorders them, so adding a parameter means checking both lists.
     */
    open class Onboard(
        cckey: String = "",
        receipts: List<PurchaseReceipt> = emptyList(),
        loud: Boolean = false,
        accessToken: String = "") : CCActionParams("onboard", cckey, accessToken, loud, receipts) {

        // Reads fields in exactly the order writeToParcel writes them: key, receipts, loud flag as
        // an int, then token. A null string from the parcel becomes empty, which toHashTag then
        // treats as absent. Changing either side alone shifts every later read.
        constructor(parcel: Parcel) : this(
                parcel.readString() ?: "",
                parcel.readPurchaseReceipts(),
                parcel.readInt() == 1,
                parcel.readString() ?: "")

        // Produces a new plain Onboard with the same key, receipts and token but loud set to true.
        // The receiver is unchanged, and a call on a subclass such as OnboardWithReceipts still
        // returns the base Onboard type.
        fun toLoud() = Onboard(cckey, receipts, true, accessToken)

        // The Boolean is stored as 1 or 0 because it is read back with readInt() == 1; receipts go
        // out as their JSON string form.
        override fun writeToParcel(p: Parcel, flags: Int) {
            p.writeString(cckey)
            p.writeString(receipts.toJson())
            p.writeInt(if (loud) 1 else 0)
            p.writeString(accessToken)
        }

        companion object {
            /**
             * JvmField exposes CREATOR as a public static Java field, which is where the
             * Parcelable machinery looks for the factory.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<Onboard> = object : Parcelable.Creator<Onboard> {
                override fun createFromParcel(parcel: Parcel): Onboard {
                    return Onboard(parcel)
                }

                override fun newArray(size: Int): Array<Onboard?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Onboarding with purchase receipts and no product key, silent by default; it is open so the
     * subscription variants can reuse it.
     */
    internal open class OnboardWithReceipts(receipts: List<PurchaseReceipt>, accessToken: String = "") :
            Onboard("", receipts, false, accessToken)

    /**
     * Onboarding that is always loud, with no key or receipts, carrying only an optional access
     * token.
     */
    internal class OnboardToReactivate(accessToken: String = "") :
            Onboard("", emptyList(), true, accessToken)

    /**
     * Loud onboarding with every optional field empty, so its hash tag is just "#onboard #loud".
     */
    internal class OnboardWithSignIn : Onboard("", emptyList(), true, "")

    /**
     * Keeps the "onboard" action and the silent flag inherited from OnboardWithReceipts; only
     * receipts and token vary.
     */
    internal class SubscriptionUpgrade(
            receipts: List<PurchaseReceipt>, accessToken: String = "") :
            OnboardWithReceipts(receipts, accessToken) {

        /**
         * Reads receipts then token, matching the two writes below; the key and loud flag are not
         * in the parcel because the constructor fixes them.
         */
        constructor(parcel: Parcel) : this(
                parcel.readPurchaseReceipts(),
                parcel.readString() ?: "")

        /**
         * Replaces Onboard's four-field layout with a two-field one, so this type must be read
         * back through its own CREATOR, not Onboard's.
         */
        override fun writeToParcel(p: Parcel, flags: Int) {
            p.writeString(receipts.toJson())
            p.writeString(accessToken)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SubscriptionUpgrade> = object : Parcelable.Creator<SubscriptionUpgrade> {
                override fun createFromParcel(parcel: Parcel): SubscriptionUpgrade {
                    return SubscriptionUpgrade(parcel)
                }

                override fun newArray(size: Int): Array<SubscriptionUpgrade?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Same shape as SubscriptionUpgrade, but the access token has no default and must be passed.
     */
    internal class SubscriptionCrossSell(
            receipts: List<PurchaseReceipt>, accessToken: String) :
            OnboardWithReceipts(receipts, accessToken) {

        /**
         * Receipts first, then token, mirroring writeToParcel.
         */
        constructor(parcel: Parcel) : this(
                parcel.readPurchaseReceipts(),
                parcel.readString() ?: "")

        override fun writeToParcel(p: Parcel, flags: Int) {
            p.writeString(receipts.toJson())
            p.writeString(accessToken)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SubscriptionCrossSell> = object : Parcelable.Creator<SubscriptionCrossSell> {
                override fun createFromParcel(parcel: Parcel): SubscriptionCrossSell {
                    return SubscriptionCrossSell(parcel)
                }

                override fun newArray(size: Int): Array<SubscriptionCrossSell?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Renewal command that is always loud and never has a key; receipts and an optional token are
     * the only varying data.
     */
    internal class Renew(receipts: List<PurchaseReceipt>, accessToken: String = "") :
            CCActionParams("renew", "", accessToken, true, receipts) {

        /**
         * Reads in the same receipts-then-token order that writeToParcel uses.
         */
        constructor(parcel: Parcel) : this(
                parcel.readPurchaseReceipts(),
                parcel.readString() ?: "")

        override fun writeToParcel(p: Parcel, flags: Int) {
            p.writeString(receipts.toJson())
            p.writeString(accessToken)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Renew> = object : Parcelable.Creator<Renew> {
                override fun createFromParcel(parcel: Parcel): Renew {
                    return Renew(parcel)
                }

                override fun newArray(size: Int): Array<Renew?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Refreshes the current subscription.
     */
    class RefreshSubscription(accessToken: String = ""):
            CCActionParams("refreshsubscription", "", accessToken, true, emptyList()) {

        /**
         * The token is the only parcelled field; a null read becomes an empty token and drops
         * "#access_token" from the hash tag.
         */
        constructor(parcel: Parcel) : this(parcel.readString() ?: "")

        override fun writeToParcel(p: Parcel, flags: Int) {
            p.writeString(accessToken)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<RefreshSubscription> = object : Parcelable.Creator<RefreshSubscription> {
                override fun createFromParcel(parcel: Parcel): RefreshSubscription {
                    return RefreshSubscription(parcel)
                }

                override fun newArray(size: Int): Array<RefreshSubscription?> {
                    return arrayOfNulls(size)
                }
            }
        }

    }

    /**
     * Loud seat-transfer command carrying only receipts, with no key or token. Its action string
     * is capitalised, unlike most of the others, and goes into the hash tag as given.
     */
    class SeatTransfer(receipts: List<PurchaseReceipt>) :
            CCActionParams("SeatTransfer", "", "", true, receipts) {

        /**
         * Receipts are the single parcelled value, written as JSON below.
         */
        constructor(parcel: Parcel) : this(
                parcel.readPurchaseReceipts())

        override fun writeToParcel(p: Parcel, flags: Int) {
            p.writeString(receipts.toJson())
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SeatTransfer> = object : Parcelable.Creator<SeatTransfer> {
                override fun createFromParcel(parcel: Parcel): SeatTransfer {
                    return SeatTransfer(parcel)
                }

                override fun newArray(size: Int): Array<SeatTransfer?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * The product key is the [cckey] parameter.
     */
    class Activate(cckey: String = "") : CCActionParams("Activate", cckey, "", true, emptyList()) {

        /**
         * Only the key is parcelled; with an empty key the hash tag is "#Activate #loud".
         */
        constructor(parcel: Parcel) : this(parcel.readString() ?: "")

        override fun writeToParcel(p: Parcel, flags: Int) {
            p.writeString(cckey)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Activate> = object : Parcelable.Creator<Activate> {
                override fun createFromParcel(parcel: Parcel): Activate {
                    return Activate(parcel)
                }

                override fun newArray(size: Int): Array<Activate?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Register an account.
     */
    class Register() : CCActionParams("register", "", "", true, emptyList()) {

        /**
         * No fields vary, so the parcel is ignored and the no-argument constructor rebuilds an
         * identical instance; writeToParcel below writes nothing to match.
         */
        constructor(parcel: Parcel) : this()

        override fun writeToParcel(p: Parcel, flags: Int) {
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Register> = object : Parcelable.Creator<Register> {
                override fun createFromParcel(parcel: Parcel): Register {
                    return Register(parcel)
                }

                override fun newArray(size: Int): Array<Register?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Log in to an account.
     */
    class Login() : CCActionParams("login", "", "", true, emptyList()) {

        /**
         * Like Register: nothing is read, and writeToParcel writes nothing.
         */
        constructor(parcel: Parcel) : this()

        override fun writeToParcel(p: Parcel, flags: Int) {
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Login> = object : Parcelable.Creator<Login> {
                override fun createFromParcel(parcel: Parcel): Login {
                    return Login(parcel)
                }

                override fun newArray(size: Int): Array<Login?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Loud key-entry command whose only variable data is an optional access token, parcelled as
     * one string.
     */
    class EnterKey(accessToken: String = "") : CCActionParams("enterkey", "", accessToken, true, emptyList()) {

        constructor(parcel: Parcel) : this(parcel.readString() ?: "")

        override fun writeToParcel(p: Parcel, flags: Int) {
            p.writeString(accessToken)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<EnterKey> = object : Parcelable.Creator<EnterKey> {
                override fun createFromParcel(parcel: Parcel): EnterKey {
                    return EnterKey(parcel)
                }

                override fun newArray(size: Int): Array<EnterKey?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Add a device.
     */
    class AddDevice() : CCActionParams("adddevice", "", "", true, emptyList()) {

        /**
         * Loud with no data, so nothing is read or written.
         */
        constructor(parcel: Parcel) : this()

        override fun writeToParcel(p: Parcel, flags: Int) {
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<AddDevice> = object : Parcelable.Creator<AddDevice> {
                override fun createFromParcel(parcel: Parcel): AddDevice {
                    return AddDevice(parcel)
                }

                override fun newArray(size: Int): Array<AddDevice?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Let user enter the partner code.
     */
    class EnterPartnerCode() : CCActionParams("enterpartnercode", "", "", true, emptyList()) {

        /**
         * Same no-data pattern as AddDevice; its tag line is "#enterpartnercode #loud".
         */
        constructor(parcel: Parcel) : this()

        override fun writeToParcel(p: Parcel, flags: Int) {
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<EnterPartnerCode> = object : Parcelable.Creator<EnterPartnerCode> {
                override fun createFromParcel(parcel: Parcel): EnterPartnerCode {
                    return EnterPartnerCode(parcel)
                }

                override fun newArray(size: Int): Array<EnterPartnerCode?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Initiate an upgrade.
     */
    class PmvUpgrade(accessToken: String = ""): CCActionParams("upgrade", "", accessToken, false, emptyList()) {
        /**
         * Silent "upgrade" action whose token is the only value written and read. It is separate
         * from SubscriptionUpgrade, which stays on the "onboard" action.
         */
        constructor(parcel: Parcel) : this(parcel.readString() ?: "")

        override fun writeToParcel(p: Parcel, flags: Int) {
            p.writeString(accessToken)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<PmvUpgrade> = object : Parcelable.Creator<PmvUpgrade> {
                override fun createFromParcel(parcel: Parcel): PmvUpgrade {
                    return PmvUpgrade(parcel)
                }

                override fun newArray(size: Int): Array<PmvUpgrade?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Fetch a new service response.
     */
    class RefreshServiceResponse() : CCActionParams("RefreshServiceResponse", "", "", false, emptyList()) {
        /**
         * Silent and without data; the parcel is ignored.
         */
        constructor(parcel: Parcel) : this()

        override fun writeToParcel(p: Parcel, flags: Int) {
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<RefreshServiceResponse> = object : Parcelable.Creator<RefreshServiceResponse> {
                override fun createFromParcel(parcel: Parcel): RefreshServiceResponse {
                    return RefreshServiceResponse(parcel)
                }

                override fun newArray(size: Int): Array<RefreshServiceResponse?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Fetch a new product instance.
     */
    class RefreshProductInstance() : CCActionParams("RefreshProductInstance", "", "", false, emptyList()) {
        /**
         * Same empty parcel layout as RefreshServiceResponse, differing only in the action string.
         */
        constructor(parcel: Parcel) : this()

        override fun writeToParcel(p: Parcel, flags: Int) {
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<RefreshProductInstance> = object : Parcelable.Creator<RefreshProductInstance> {
                override fun createFromParcel(parcel: Parcel): RefreshProductInstance {
                    return RefreshProductInstance(parcel)
                }

                override fun newArray(size: Int): Array<RefreshProductInstance?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Resume onboarding.
     */
    class ResumeOnboarding() : CCActionParams("ResumeOnboarding", "", "", false, emptyList()) {
        /**
         * Silent with no data; reconstructing just calls the no-argument constructor.
         */
        constructor(parcel: Parcel) : this()

        override fun writeToParcel(p: Parcel, flags: Int) {
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ResumeOnboarding> = object : Parcelable.Creator<ResumeOnboarding> {
                override fun createFromParcel(parcel: Parcel): ResumeOnboarding {
                    return ResumeOnboarding(parcel)
                }

                override fun newArray(size: Int): Array<ResumeOnboarding?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * No op.
     */
    internal class None() : CCActionParams("none")  {
        /**
         * Relies on the base defaults, so it is silent with empty key, token and receipts; nothing
         * is parcelled.
         */
        constructor(parcel: Parcel) : this()

        override fun writeToParcel(p: Parcel, flags: Int) {
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<None> = object : Parcelable.Creator<None> {
                override fun createFromParcel(parcel: Parcel): None {
                    return None(parcel)
                }

                override fun newArray(size: Int): Array<None?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    companion object {

        /**
         * Intent extra name under which a CCActionParams is stored and from which fromIntent reads
         * it, so writer and reader must use the same key.
         */
        const val KEY_PARAMETERS = "cc.parameters"

        /**
         * Returns None rather than null when the intent is null or has no parcelable under
         * KEY_PARAMETERS, so callers always get a non-null value to branch on. The extra is read
         * as the sealed base type, and callers tell commands apart by concrete subtype or by
         * action.
         */
        internal fun fromIntent(intent: Intent?): CCActionParams =
                intent?.getParcelableExtra<CCActionParams>(KEY_PARAMETERS) ?: None()
    }
}
