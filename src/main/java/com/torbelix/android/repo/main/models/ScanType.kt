/*
 * Describes every check of the security scan and chooses its passed or issue text from a
 * ScanResult. Because the stored value is the entry's name, renaming an entry breaks rows already
 * saved, while reordering entries does not.
 */
package com.torbelix.android.repo.main.models

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.torbelix.android.repo.main.R

/**
 * The checks of the security scan, with their icon, whether they are a pro feature, and their
 * texts for a passed check and for an issue; the name is what the `scan_type` column stores.
 */
enum class ScanType(
    @DrawableRes val iconRes: Int,
    val pro: Boolean,
    @StringRes private val titlePassed: Int,
    @StringRes private val titleIssue: Int,
    @StringRes private val bodyPassed: Int,
    @StringRes private val bodyIssue: Int,
    @StringRes private val action: Int
) {
    /**
     * Each entry passes, in order: icon, pro flag, passed title, issue title, passed body, issue
     * body and action label. All the string ids are plain Ints, so swapping two of them compiles
     * but shows the wrong text.
     */
    WEB_SHIELD(R.drawable.ic_scan_web_shield, false, R.string.scan_web_shield_title_passed, R.string.scan_web_shield_title_issue,
        R.string.scan_web_shield_body_passed, R.string.scan_web_shield_body_issue, R.string.scan_web_shield_action),
    ADBLOCK(R.drawable.ic_scan_adblock, false, R.string.scan_adblock_title_passed, R.string.scan_adblock_title_issue,
        R.string.scan_adblock_body_passed, R.string.scan_adblock_body_issue, R.string.scan_adblock_action),
    SECURE_DNS(R.drawable.ic_scan_secure_dns, false, R.string.scan_secure_dns_title_passed, R.string.scan_secure_dns_title_issue,
        R.string.scan_secure_dns_body_passed, R.string.scan_secure_dns_body_issue, R.string.scan_secure_dns_action),
    PRIVATE_BROWSING(R.drawable.ic_scan_private_browsing, false, R.string.scan_private_browsing_title_passed, R.string.scan_private_browsing_title_issue,
        R.string.scan_private_browsing_body_passed, R.string.scan_private_browsing_body_issue, R.string.scan_private_browsing_action),
    CENSORSHIP(R.drawable.ic_scan_censorship, false, R.string.scan_censorship_title_passed, R.string.scan_censorship_title_issue,
        R.string.scan_censorship_body_passed, R.string.scan_censorship_body_issue, R.string.scan_censorship_action),
    AVAST_VPN(R.drawable.ic_scan_avast_vpn, false, R.string.scan_avast_vpn_title_passed, R.string.scan_avast_vpn_title_issue,
        R.string.scan_avast_vpn_body_passed, R.string.scan_avast_vpn_body_issue, R.string.scan_avast_vpn_action),
    /**
     * This is the only entry with pro set to true; every other check passes false.
     */
    DW_VPN(R.drawable.ic_scan_dw_vpn, true, R.string.scan_dw_vpn_title_passed, R.string.scan_dw_vpn_title_issue,
        R.string.scan_dw_vpn_body_passed, R.string.scan_dw_vpn_body_issue, R.string.scan_dw_vpn_action),
    PIN_PROTECTION(R.drawable.ic_scan_pin_protection, false, R.string.scan_pin_protection_title_passed, R.string.scan_pin_protection_title_issue,
        R.string.scan_pin_protection_body_passed, R.string.scan_pin_protection_body_issue, R.string.scan_pin_protection_action),
    ENCRYPTED_STORAGE(R.drawable.ic_scan_encrypted_storage, false, R.string.scan_encrypted_storage_title_passed, R.string.scan_encrypted_storage_title_issue,
        R.string.scan_encrypted_storage_body_passed, R.string.scan_encrypted_storage_body_issue, R.string.scan_encrypted_storage_action),
    /**
     * The semicolon after the last entry ends the entry list, so the members below can follow.
     */
    ANTIVIRUS(R.drawable.ic_scan_antivirus, false, R.string.scan_antivirus_title_passed, R.string.scan_antivirus_title_issue,
        R.string.scan_antivirus_body_passed, R.string.scan_antivirus_body_issue, R.string.scan_antivirus_action);

    /** The title for [result]; [formatArgs] fill its placeholders (e.g. a file count). */
    fun getTitle(context: Context, result: ScanResult, vararg formatArgs: Any): String =
        context.getString(if (result == ScanResult.ISSUE) titleIssue else titlePassed, *formatArgs)

    /**
     * Only ISSUE selects the issue body; PASSED and IGNORED both show the passed body, the same
     * choice getTitle makes. No format arguments are taken, so body strings are returned without
     * substitution.
     */
    fun getBody(context: Context, result: ScanResult): String =
        context.getString(if (result == ScanResult.ISSUE) bodyIssue else bodyPassed)

    /** The label of the button that fixes an issue. */
    @Suppress("UNUSED_PARAMETER")
    fun getAction(context: Context, result: ScanResult): String = context.getString(action)
}
