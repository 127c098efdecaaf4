/*
 * Hosts the Compose security-scan screen and sends taps on scan items to the feature screens that
 * can fix them, logging an analytics event for each tap. Before it navigates, it stores the tapped
 * item's type in pendingScanType, which is kept in the saved-instance bundle. When the view is
 * created again, onViewCreated re-checks that one feature and overrides only the affected results
 * in the activity-scoped SecurityScanViewModel, then clears the pending type. The DNS selector
 * reports its choice through onNavigationResult instead.
 */
package com.torbelix.android.fragments.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.composables.globalsettings.securityscan.SecurityScanScreen
import com.torbelix.android.core.R
import com.torbelix.android.data.PrefLiterals
import com.torbelix.android.feature.UpgradeManager
import com.torbelix.android.foreground.MainContentViewModel
import com.torbelix.android.foreground.SecurityScanViewModel
import com.torbelix.android.pincode.util.PinTarget
import com.torbelix.android.repo.main.entities.SecurityScanEntity
import com.torbelix.android.repo.main.models.ScanResult
import com.torbelix.android.repo.main.models.ScanType
import com.torbelix.android.repo.main.models.ZoneModel
import com.torbelix.android.repo.props.PrefPropsViewModel
import com.torbelix.android.ui.theme.ASBTheme
import dagger.hilt.android.AndroidEntryPoint

/**
 * This fragment displays the Security Scanner.
 */
@ExperimentalFoundationApi
@ExperimentalMaterialApi
@AndroidEntryPoint(AMainFragment::class)
class SecurityScanFragment : Hilt_SecurityScanFragment() {
    override val screen = TrackedScreen.SecurityScanner
    override val layoutResource = R.layout.fr_securityscan
    /**
     * Set in onCreate from the navigation arguments, so reading it before onCreate throws.
     */
    lateinit var zone: ZoneModel
    /**
     * Type of the item whose feature screen was opened last; null means there is nothing to
     * re-check when the view is rebuilt.
     */
    private var pendingScanType: ScanType? = null
    private val mainContentViewModel by activityViewModels<MainContentViewModel>()
    private val prefPropsViewModel by viewModels<PrefPropsViewModel>()
    /**
     * Activity-scoped, so scan results outlive this fragment's view while a feature screen is on
     * top.
     */
    private val securityScanViewModel by activityViewModels<SecurityScanViewModel>()
    override val currentDestinationId = R.id.nav_securityscan

    /**
     * Records pendingScanType before navigating, so that onViewCreated knows which result to
     * refresh when the user comes back; types with no branch still set it but navigate nowhere.
     */
    private fun navigateToFeature(scanEntity: SecurityScanEntity) {
        { "item clicked: $scanEntity" }
        // Passed to every trackCTA call, so events tell taps on failing items from taps on the
        // rest.
        val issue = scanEntity.scanResult == ScanResult.ISSUE
        pendingScanType = scanEntity.scanType
        when (scanEntity.scanType) {
            ScanType.DW_VPN -> {
                // The upsell is shown only when upgrades are available and the client is not Pro;
                // every other client goes straight to the device-wide screen.
                navigate(if (UpgradeManager.available && !clientVM.client.isPro) {
                    SecurityScanFragmentDirections.actionGlobalToUpsell(4100)
                } else {
                    SecurityScanFragmentDirections.actionGlobalToDeviceWide()
                })
                securityScanViewModel.trackCTA(issue, TrackedScreen.ICDWVPN, "btn-turn-on-device-wide-VPN")
            }
            ScanType.ADBLOCK -> {
                navigate(SecurityScanFragmentDirections.actionGlobalToAdblock(zone.id))
                securityScanViewModel.trackCTA(issue, TrackedScreen.ICAdBlock, "btn-turn-on-adblock")
            }
            ScanType.CENSORSHIP -> {
                // This branch checks the current value of the Pro flow instead, so a non-Pro
                // client reaches the upsell even when UpgradeManager reports no upgrade.
                navigate(if (clientVM.getProFlow().value) {
                    SecurityScanFragmentDirections.actionGlobalToDeviceWide()
                } else {
                    SecurityScanFragmentDirections.actionGlobalToUpsell(4101)
                })
                securityScanViewModel.trackCTA(issue, TrackedScreen.ICCensorship, "btn-turn-on-device-wide-VPN")
                navigate(SecurityScanFragmentDirections.actionGlobalToBrowservpn(zone.id))
                securityScanViewModel.trackCTA(issue, TrackedScreen.ICAvastVPN, "btn-turn-on-browser-vpn")
            }
            ScanType.AVAST_VPN -> {
                navigate(SecurityScanFragmentDirections.actionGlobalToBrowservpn(zone.id))
                securityScanViewModel.trackCTA(issue, TrackedScreen.ICAvastVPN, "btn-turn-on-browser-vpn")
            }
            ScanType.SECURE_DNS -> {
                // Opened for a result: the request code must match the one onNavigationResult
                // checks. The current DNS id defaults to 6 when no preference is stored, and the
                // call requires getInt to return a non-null value.
                startNavigationForResult(SecurityScanFragmentDirections.actionGlobalToDnsselector(
                    prefPropsViewModel.getInt(PrefLiterals.DNS_ID, 6)!!.toLong(), "rc.security.scan.dns"))
                securityScanViewModel.trackCTA(issue, TrackedScreen.ICSecureDNS, "btn-manage-dns")
            }
            ScanType.PRIVATE_BROWSING -> {
                navigate(SecurityScanFragmentDirections.actionGlobalToBrowservpn(zone.id))
                securityScanViewModel.trackCTA(issue, TrackedScreen.ICPrivateBrowsing, "btn-turn-on-browser-vpn")
            }
            ScanType.ANTIVIRUS -> {
                navigate(SecurityScanFragmentDirections.actionScanToInfectedFiles())
                securityScanViewModel.trackCTA(issue, TrackedScreen.ICAntivirus, "btn-antivirus")
            }
            ScanType.ENCRYPTED_STORAGE -> {
                navigate(SecurityScanFragmentDirections.actionGlobalToVault())
                securityScanViewModel.trackCTA(issue, TrackedScreen.ICEncryptedStorage, "btn-media-vault")
            }
            ScanType.PIN_PROTECTION -> {
                // An ISSUE result means no PIN is set yet, so the PIN screen opens in SET mode;
                // otherwise it opens in CHANGE mode.
                val target = if (scanEntity.scanResult == ScanResult.ISSUE) PinTarget.SET else PinTarget.CHANGE
                navigate(SecurityScanFragmentDirections.actionGlobalToPin(target.name, null, "scan-pin"))
                securityScanViewModel.trackCTA(issue, TrackedScreen.ICPinProtection, "btn-setup-browser-lock")
            }
            ScanType.WEB_SHIELD -> {
                // Unlike the other branches, the settings screen receives the whole zone model
                // rather than its id.
                navigate(SecurityScanFragmentDirections.actionGlobalToSettings(zone))
                securityScanViewModel.trackCTA(issue, TrackedScreen.ICWebShield, "btn-turn-on-web-shield")
            }
            else -> {}
        }
    }

    /**
     * Proposes the advanced-test URL from resources as content for this zone, then opens the
     * browser; it sets no pendingScanType, so nothing is re-checked on return.
     */
    private fun navigateToIpTest() {
        analyticsManager.recordInteraction(screen, "advanced_test", "btn-launch-advanced-test")
        val zoneId = zone.id
        mainContentViewModel.proposeContent(zoneId, requireContext().getString(com.torbelix.android.ui.R.string.advanced_security_test_url))
        navigate(SecurityScanFragmentDirections.actionGlobalToBrowser())
    }

    /**
     * Uses this screen's id as the upsell source; like the IP test, it leaves pendingScanType
     * untouched.
     */
    private fun navigateToUpsell() {
        navigate(SecurityScanFragmentDirections.actionGlobalToUpsell(screen.id))
        analyticsManager.recordInteraction(screen, "cta", "btn-upgrade-now")
    }

    /**
     * Inflates the base layout, then fills its ComposeView with the scan screen; the view ids must
     * exist in fr_securityscan.
     */
    final override fun createView(inflater: LayoutInflater, parent: ViewGroup?): View {
        val v = super.createView(inflater, parent)
        val composeTarget: ComposeView = v.findViewById(R.id.compose_view_security_scan)
        composeTarget.setContent {
            // The new composition local has no provider, so current yields its default, the
            // activity. View models requested inside the screen therefore come from the activity
            // store, which is the same store activityViewModels uses here.
            CompositionLocalProvider(LocalViewModelStoreOwner provides compositionLocalOf<ViewModelStoreOwner> { requireActivity() }.current) {
                ASBTheme {
                    // All navigation goes back through the fragment's methods, so pendingScanType
                    // and analytics stay in one place.
                    SecurityScanScreen(
                        view = requireView(),
                        navigateToUpsell = { navigateToUpsell() },
                        navigateToIpTest = { navigateToIpTest() },
                        navigateToFeature = { navigateToFeature(it) }
                    )
                }
            }
        }
        return v
    }

    /**
     * Recalculates the Device-Wide VPN, Private Browsing and Censorship results after returning
     * from a feature. If a foreign VPN was on during the last scan (the ScanType.AVAST_VPN item is
     * present and not ignored), these results are left unchanged.
     */
    fun recalculateForDW(scanType: ScanType) {
        val ctx = context
        // A detached fragment has no context, so the results are left as they are.
        if (ctx == null) {
            { "no context when recalculating DW status for $scanType" }
            return
        }
        // With a device-wide VPN active, Private Browsing is ignored, and Censorship passes only
        // when the user came back from the Censorship item; otherwise Censorship is ignored.
        if (securityScanViewModel.isVpnOn(ctx)) {
            securityScanViewModel.overrideScanResult(ScanType.DW_VPN, ScanResult.PASSED)
            securityScanViewModel.overrideScanResult(ScanType.PRIVATE_BROWSING, ScanResult.IGNORED)
            if (scanType == ScanType.CENSORSHIP) {
                securityScanViewModel.overrideScanResult(ScanType.CENSORSHIP, ScanResult.PASSED)
            } else {
                securityScanViewModel.overrideScanResult(ScanType.CENSORSHIP, ScanResult.IGNORED)
            }
        } else {
            // A foreign VPN counts as on when the last scan has a non-ignored AVAST_VPN entry; a
            // missing entry, or any exception while reading the map, counts as off.
            val isForeignVpnOn = try {
                val securityScanEntity = securityScanViewModel.scanFlow.asLiveData().value!![ScanType.AVAST_VPN]
                securityScanEntity != null && securityScanEntity.scanResult != ScanResult.IGNORED
            } catch (ex: Exception) {
                { ex }
                false
            }
            if (isForeignVpnOn) {
                { "a foreigh VPN was ON during the last scan, so not changing the results of DW / Private Browsing / Censorship (source: $scanType)" }
                return
            }
            // Example: coming back from the DW_VPN item with the VPN off and the browser VPN on
            // gives DW_VPN ISSUE, PRIVATE_BROWSING PASSED and AVAST_VPN IGNORED, while CENSORSHIP
            // stays unchanged because the trigger was not CENSORSHIP.
            securityScanViewModel.overrideScanResult(ScanType.DW_VPN, ScanResult.ISSUE)
            val privateBrowsingState = if (securityScanViewModel.isBrowserVpnOn()) {
                ScanResult.PASSED
            } else {
                ScanResult.ISSUE
            }
            securityScanViewModel.overrideScanResult(ScanType.PRIVATE_BROWSING, privateBrowsingState)
            securityScanViewModel.overrideScanResult(ScanType.AVAST_VPN, ScanResult.IGNORED)
            if (scanType == ScanType.CENSORSHIP) {
                securityScanViewModel.overrideScanResult(ScanType.CENSORSHIP, ScanResult.ISSUE)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The zone is read before anything else so that the navigation methods and createView can
        // use it.
        zone = SecurityScanFragmentArgs.fromBundle(requireArguments()).zone
        if (savedInstanceState != null) {
            val savedScanType: String? = savedInstanceState.getString("securityscan.navigated.to.st")
            // Restores the type written by onSaveInstanceState; valueOf throws for a name that no
            // ScanType constant has.
            pendingScanType = if (savedScanType != null) ScanType.valueOf(savedScanType) else null
        }
        // Runs on every creation, including after a configuration change.
        securityScanViewModel.gatherMvFilesToScan(requireContext())
    }

    /**
     * Only the DNS selector's request code is handled here; every other request goes to the
     * superclass.
     */
    override fun onNavigationResult(requestCode: String, resultCode: Int, result: Bundle?): Boolean {
        if ("rc.security.scan.dns" == requestCode) {
            // A result code of 0 together with a bundle means a DNS was chosen. Bundle.getLong
            // returns 0 when dnsId is missing.
            if (0 == resultCode && result != null) {
                val dnsId = result.getLong("dnsId")
                val isDnsSecure = result.getBoolean("dnsIsTls")
                prefPropsViewModel.set(PrefLiterals.DNS_ID, dnsId)
                // A TLS-capable DNS passes and any other DNS is an issue, with no full rescan.
                val secureDnsResult = if (isDnsSecure) ScanResult.PASSED else ScanResult.ISSUE
                securityScanViewModel.overrideScanResult(ScanType.SECURE_DNS, secureDnsResult)
            }
            // True is returned even when nothing was chosen, so the superclass never sees this
            // request code.
            return true
        }
        return super.onNavigationResult(requestCode, resultCode, result)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The key is written only when a type is pending; a missing key restores as null.
        if (pendingScanType != null) {
            outState.putString("securityscan.navigated.to.st", pendingScanType!!.name)
        }
    }

    override fun onStop() {
        super.onStop()
        // Temporary decrypted files are removed each time the fragment stops.
        securityScanViewModel.deleteTemporaryDecryptedFiles(requireContext())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view is rebuilt when the user returns from a feature screen, so this re-checks only
        // that feature. SECURE_DNS, AVAST_VPN and ENCRYPTED_STORAGE fall to the else branch and
        // change nothing here.
        if (pendingScanType != null) {
            when (pendingScanType) {
                ScanType.DW_VPN -> {
                    // Device-wide VPN and Censorship share the logic that also updates the linked
                    // Private Browsing and AVAST_VPN results.
                    recalculateForDW(pendingScanType!!)
                }
                ScanType.WEB_SHIELD -> {
                    val webShieldResult = if (securityScanViewModel.isWebShieldOn()) ScanResult.PASSED else ScanResult.ISSUE
                    securityScanViewModel.overrideScanResult(ScanType.WEB_SHIELD, webShieldResult)
                }
                ScanType.ADBLOCK -> {
                    val adBlockResult = if (securityScanViewModel.isAdBlockOn()) ScanResult.PASSED else ScanResult.ISSUE
                    securityScanViewModel.overrideScanResult(ScanType.ADBLOCK, adBlockResult)
                }
                ScanType.PRIVATE_BROWSING -> {
                    val privateBrowsingResult = if (securityScanViewModel.isBrowserVpnOn()) ScanResult.PASSED else ScanResult.ISSUE
                    securityScanViewModel.overrideScanResult(ScanType.PRIVATE_BROWSING, privateBrowsingResult)
                }
                ScanType.PIN_PROTECTION -> {
                    // A PIN still at its default counts as not set up, so the result is ISSUE.
                    val pinResult = if (pinManager.isDefault) ScanResult.ISSUE else ScanResult.PASSED
                    securityScanViewModel.overrideScanResult(ScanType.PIN_PROTECTION, pinResult)
                }
                ScanType.CENSORSHIP -> {
                    recalculateForDW(pendingScanType!!)
                }
                ScanType.ANTIVIRUS -> {
                    val original = securityScanViewModel.avInfectedFilesCount
                    val deleted = securityScanViewModel.avDeletedFilesCount
                    // Example: with 5 files infected and 3 deleted, the result is ISSUE and 2
                    // files stay counted as infected; the result passes only when every infected
                    // file was deleted.
                    val antivirusResult = if (original == deleted) ScanResult.PASSED else ScanResult.ISSUE
                    securityScanViewModel.overrideScanResult(ScanType.ANTIVIRUS, antivirusResult)
                    securityScanViewModel.infectedMvFilesCount = original - deleted
                    // Gathers the files to scan again after deletions.
                    securityScanViewModel.gatherMvFilesToScan(requireContext())
                }
                else -> {}
            }
            // Cleared so that a later rebuild of the view does not repeat the same re-check.
            pendingScanType = null
        }
    }

    companion object
}
