package com.torbelix.android.data

/**
 * Names of the stored properties (preference, global and device-wide settings) and the defaults
 * read with them. Defaults handed to DataManager are text; the others are typed.
 */
object PrefLiterals {
    // Search, DNS and content settings
    const val SE_ID = "se_id"
    const val DNS_ID = "dns_id"
    const val ADBLOCK_PROFILE = "adblock_profile"
    const val DOWNLOAD_WITHOUT_ASKING = "download_without_asking"
    /** Per zone: format with the zone id. */
    const val ZONE_MASK_CONTENT_SWITCH = "zone.%d.mask_content"

    // Browser VPN
    const val BROWSER_VPN = "browser_vpn"
    const val BROWSER_VPN_LOCATION_ID = "browser_vpn_location_id"

    // Device-wide VPN
    const val DW_ON = "dw_on"
    const val DW_ON_DEFAULT = "false"
    const val DW_LOCATION_ID = "dw_location_id"
    const val DW_LOCATION_ID_DEFAULT = "0"
    const val DW_AUTOCONNECT = "dw_autoconnect"
    const val DW_APPS = "dw_apps"
    const val DW_APPS_LOGIC = "dw_apps_logic"
    const val DW_PERMISSION = "dw_permission"
    const val DW_PERMISSION_DENIED = "false"

    // Web Shield
    const val WS_ON = "ws_on"
    const val WS_DEFAULT = "true"

    // Password manager
    const val PM_SAVE_PASSWORDS = "pm_save_passwords"
    const val PM_SAVE_PASSWORDS_DEFAULT = true

    // App
    const val APP_INSTALLED = "app.installed"
    const val APP_STARTCOUNT = "app.startcount"
    const val CM_PAGE_DEAULTBROWSER_SHOWN = "cm.page.defaultbrowser.shown"
    const val CM_PAGE_DEAULTBROWSER_SHOWN_DEFAULT = false

    // Account and billing
    const val AUTH_SESSION = "auth.session"
    const val AUTH_STATE = "auth.state"
    const val BROWSER_ACCOUNT = "browser.account"
    const val PROFILE_SUMMARY = "profile.summary"
    const val ACCOUNT_IDENTITY_PRICE = "account.identity.price"
    const val BILLING_PRO_FEATURE = "billing.pro_feature"

    // Developer settings
    const val DEV_SHOW_WHATS_NEW = "dev.show_whats_new"
    const val DEV_SHOW_WHATS_NEW_DEFAULT = "false"
    const val DEV_SHOW_REPOPEEKER = "dev.show_repopeeker"
    const val DEV_SHOW_REPOPEEKER_DEFAULT = "false"
    const val DEV_RECORD_LOGS = "dev.record_logs"
    const val DEV_RECORD_LOGS_DEFAULT = "false"
}
