/*
 * Holds the account state, session, profile and pro feature for the current user. It derives pro,
 * active and guest status from them. The setter flags let isInited tell fields that were never
 * assigned apart from fields explicitly set to null.
 */
package com.torbelix.android.client.model

import com.avast.android.core.account.AccountState
import com.avast.android.secure.browser.billing.license.ProFeature
import com.torbelix.android.feature.UpgradeManager
import com.torbelix.android.logic.firebase.RC
import com.torbelix.android.utils.Logger
import com.torbelix.android.utils.TentaUtils
import org.apache.commons.lang3.builder.EqualsBuilder
import org.apache.commons.lang3.builder.HashCodeBuilder

class Client {
    var state: AccountState = AccountState.SIGNED_OUT
    var session: Session? = null
    var profile: Profile? = null
        set(value) {
            // Any assignment, even null, marks the profile as set.
            profileSet = true
            field = value
        }
    private var profileSet = false

    var proFeature: ProFeature? = null
        set(value) {
            proFeatureSet = true
            field = value
        }
    private var proFeatureSet = false

    @get:JvmName("hasLicense")
    var hasLicense = false
    @get:JvmName("hasActiveReward")
    var hasActiveReward = false

    val isActive: Boolean get() = proFeature?.valid ?: false
    val isProWithPurchase: Boolean get() = proFeature?.valid ?: false
    /**
     * Checked in order: no upgrade offered, then a valid purchase, then an active reward, then the
     * remote-config forced-pro flag. The flag is parsed on every call, and any error, including a
     * null parse result, logs and counts as not forced.
     */
    val isPro: Boolean get() = !UpgradeManager.available || isProWithPurchase || hasActiveReward || try {
        ForcedPro.fromJson(RC.FORCED_PRO.getString())!!.isEnabled
    }
    catch (e: Exception) {
        Logger.BILLING.wt(throwable = { e }); false
    }
    /**
     * A client with no profile is a guest, whatever the account state.
     */
    val isGuest: Boolean get() = profile == null
    fun isInited(): Boolean = profileSet && proFeatureSet

    override fun toString(): String =
        "Client [%s, exp: %s], [plan: %s], [profile: %s]".format(state,
            if (session == null) "" else TentaUtils.DF_LOG.format(session!!.expiresAt), proFeature, profile)

    /**
     * Equality compares the set flags along with the values, but not hasLicense or
     * hasActiveReward. hashCode uses the same six fields.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (null == other || Client::class.java != other.javaClass) return false
        val s = other as Client
        return EqualsBuilder()
            .append(state, s.state)
            .append(profileSet, s.profileSet)
            .append(proFeatureSet, s.proFeatureSet)
            .append(session, s.session)
            .append(profile, s.profile)
            .append(proFeature, s.proFeature)
            .isEquals
    }

    override fun hashCode(): Int =
        HashCodeBuilder(17, 37)
            .append(state)
            .append(session)
            .append(profile)
            .append(proFeature)
            .append(profileSet)
            .append(proFeatureSet)
            .toHashCode()

    companion object
}
