package com.torbelix.android.antitrack

import android.content.Context
import com.torbelix.android.antitrack.data.model.TabStatus
import com.torbelix.android.antitrack.data.repository.AntiTrackRepository
import com.torbelix.android.antitrack.util.ProtectionAction
import com.torbelix.android.antitrack.utils.Utils
import com.torbelix.android.utils.DomainUtils
import com.torbelix.android.utils.Logger
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AntiTrackManagerImpl @Inject constructor(
    @ApplicationContext val context: Context,
    private val antiFpManager: AntiFpManager,
    override val antiTrackRepository: AntiTrackRepository,
) : AntiTrackManagerBase(), AntiTrackManager {

    override val available: Boolean
        get() = true
    override val paidFeature: Boolean
        get() = false

    /**
     * Remembers each tab and domain pair seen; this class never removes entries.
     */
    private val tabStatuses = mutableSetOf<TabStatus>()

    override fun onBeforeRequestTriggered(
        url: String,
        tabId: Long,
        mainPageUrl: Boolean,
        obfuscateRequest: () -> Unit,
        blockRequest: () -> Unit,
    ) {
        // Falls back to the whole url when no main domain can be derived.
        val mainDomain = DomainUtils.getMainDomain(url) ?: url
        val workingTabStatus = antiTrackRepository.workingTabStatus

        // Since && binds tighter than ||, a request from another tab, or a main-frame request to a
        // new domain, clears the temporary fix on the previous working tab.
        if (workingTabStatus.tabId != tabId || mainPageUrl && mainDomain != workingTabStatus.domain) {
            Logger.AT.e { "AT setting once = false, mainpage = $mainPageUrl" }

            workingTabStatus.fixedTemporarily = false
        }

        var tabStatus =
            tabStatuses.firstOrNull { it.tabId == tabId && it.domain == mainDomain }

        if (tabStatus == null) {
            // A subresource with no stored entry is attributed to the current working tab. For
            // example, tab 5 showing news.com loading cdn.x.com finds no entry for tab 5 and
            // x.com, so it reuses news.com's status. Only a main-frame request, or an empty
            // working tab, creates a new status.
            tabStatus = if (!mainPageUrl && antiTrackRepository.workingTabStatus != TabStatus.EMPTY) {
                antiTrackRepository.workingTabStatus
            } else {
                Logger.AT.e { "creating new tab for tabid = $tabId, domain = $mainDomain" }
                TabStatus(tabId, mainDomain, Utils.getHostname(url), url)
            }
        }

        antiTrackRepository.workingTabStatus = tabStatus

        // Registering the status lets later requests for the same tab and domain find it.
        tabStatuses.add(antiTrackRepository.workingTabStatus)

        val currentTabStatus = antiTrackRepository.workingTabStatus
        val tracker = findTracker(url)
        val action = if (tracker != null) {
            val originalUrl = currentTabStatus.originalUrl
            // Requests to the page's own domain or organization are not treated as tracking
            val sameParty = if (!originalUrl.isNullOrBlank() && url.isNotBlank()) {
                val originalDomain = DomainUtils.getMainDomain(originalUrl)
                val requestDomain = DomainUtils.getMainDomain(url)
                if (originalDomain != null && requestDomain != null) {
                    // Organizations count only when both are found and equal: ids 7.0 and 7.0
                    // match, but null and null do not.
                    originalDomain == requestDomain ||
                        findOrganizationId(originalDomain).let { it == findOrganizationId(requestDomain) && it != null }
                } else {
                    // Without main domains, same party means identical hostnames.
                    Utils.getHostname(originalUrl) == Utils.getHostname(url)
                }
            } else false
            if (sameParty) {
                ProtectionAction.NONE
            } else {
                // Exclusion is checked against the page's hostname, not the request's.
                if (isExcluded(currentTabStatus.hostname)) {
                    ProtectionAction.NONE
                } else {
                    if (isObfuscated(
                            currentTabStatus.hostname,
                            tracker
                        )
                    ) ProtectionAction.OBFUSCATE else ProtectionAction.BLOCK
                }
            }.also { action ->
                if (action != ProtectionAction.NONE) {
                    antiFpManager.activateAntiFP(tracker, currentTabStatus)
                }
            }
        } else {
            ProtectionAction.NONE
        }

        // The callbacks are the only effect on the request; NONE only logs.
        when (action) {
            ProtectionAction.OBFUSCATE -> {
                Logger.AT.d { "Request $url is obfuscated" }
                obfuscateRequest()
            }

            ProtectionAction.BLOCK -> {
                Logger.AT.e { "Blocked: Request $url failed anti-track check." }
                blockRequest()
            }

            else -> {
                Logger.AT.i { "Request $url passed anti-track check." }
            }
        }
    }
}
