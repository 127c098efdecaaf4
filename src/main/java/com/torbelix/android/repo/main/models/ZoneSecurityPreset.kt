package com.torbelix.android.repo.main.models

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.torbelix.android.repo.main.R

/**
 * Arguments are (presetId, vpn, dnt, dte). The ids are stored as preset_id, whose column default 1
 * means SECURE, so renumbering remaps stored zones.
 */
enum class ZoneSecurityPreset
    (
    presetId: Int,
    vpn: Boolean,
    dnt: Boolean,
    dte: Boolean
) {

    /**
     * SECURE ZONE
     */
    SECURE(1, false, false, false),
    /**
     * SECURE & PRIVATE ZONE
     */
    SECURE_PRIVATE(2, false, true, true),
    /**
     * CUSTOM SECURITY ZONE
     */
    CUSTOM(3, true, true, false);

    //region ---------------- Properties ----------------
    val id: Int
    val doNotTrack: Boolean
    val deleteTabs: Boolean
    val vpnOn: Boolean
    val seId: Long
    val adBlock: Int
    val dnsId: Long

    // Each when has no else branch, so a new constant will not compile until every getter gets a
    // branch.
    @get:StringRes
    val presetName: Int
        get() = when (this) {
            SECURE -> R.string.security_mode_secure
            SECURE_PRIVATE -> R.string.security_mode_secureprivate
            CUSTOM -> R.string.security_mode_custom
        }

    @get:DrawableRes
    val presetIcon: Int
        get() = when (this) {
            SECURE -> R.drawable.ic_mode_secure_placeholder
            SECURE_PRIVATE -> R.drawable.ic_mode_secureprivate_placeholder
            CUSTOM -> R.drawable.ic_mode_custom_placeholder
        }

    @get:ColorRes
    val presetBackground: Int
        get() = when (this) {
            SECURE -> R.color.securitymode_bg_secure
            SECURE_PRIVATE -> R.color.securitymode_bg_secureprivate
            CUSTOM -> R.color.securitymode_bg_custom
        }

    @get:ColorRes
    val presetTint: Int
        get() = when (this) {
            SECURE -> R.color.securitymode_tint_secure
            SECURE_PRIVATE -> R.color.securitymode_tint_secureprivate
            CUSTOM -> R.color.securitymode_tint_custom
        }

    @get:StringRes
    val presetDescription: Int
        get() = when (this) {
            SECURE -> R.string.security_mode_secure_desc
            SECURE_PRIVATE -> R.string.security_mode_secureprivate_desc
            CUSTOM -> R.string.security_mode_custom_desc
        }

    //endregion
    //region ---------------- Zone Rules ----------------
    enum class PresetComp {
        VPN, ADBLOCK, DNT, DTE, DNS, SE
    }

    /**
     * Check if specified security component can be altered for this zone.
     * @param component the zone security component (aspect)
     * @return true if the zone security component can be altered, false otherwise
     */
    fun isChangeAllowed(component: PresetComp): Boolean {
        return when (component) {
            PresetComp.VPN -> true
            PresetComp.ADBLOCK -> true
            PresetComp.DNS -> true
            PresetComp.SE -> true
            else -> this == CUSTOM
        }
    }

    /**
     * Check if specified security component change is discouraged for this zone.
     * @param component the zone security component (aspect)
     * @param secure when true, the change is never discouraged
     * @return true if the zone security component override is discouraged
     */
    fun isChangeDiscouraged(component: PresetComp, secure: Boolean): Boolean {
        // For VPN, ADBLOCK, DNS and SE a change is discouraged unless the preset is CUSTOM or
        // secure is true. For example, SECURE with secure=false discourages a VPN change. DNT and
        // DTE are never discouraged.
        return when (component) {
            PresetComp.VPN -> !(this == CUSTOM || secure)
            PresetComp.ADBLOCK -> !(this == CUSTOM || secure)
            PresetComp.DNS -> !(this == CUSTOM || secure)
            PresetComp.SE -> !(this == CUSTOM || secure)
            else -> false
        }
    }

    //endregion
    companion object {
        /**
         * Linear scan over the constants. Any unmatched id, such as 0 or 4, yields CUSTOM.
         */
        fun byId(id: Int): ZoneSecurityPreset {
            for (zm in values()) {
                if (zm.id == id) {
                    return zm
                }
            }
            return CUSTOM
        }
    }

    // seId, adBlock and dnsId take the same values for every preset.
    init {
        id = presetId
        vpnOn = vpn
        doNotTrack = dnt
        deleteTabs = dte
        seId = 1
        adBlock = 2
        dnsId = 6
    }
}
