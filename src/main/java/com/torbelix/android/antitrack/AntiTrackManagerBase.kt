package com.torbelix.android.antitrack

import com.torbelix.android.antitrack.data.model.Tracker
import com.torbelix.android.antitrack.data.repository.AntiTrackRepository
import com.torbelix.android.antitrack.utils.Utils
import javax.inject.Singleton

abstract class AntiTrackManagerBase {
    @Singleton
    abstract val antiTrackRepository: AntiTrackRepository

    /**
     * Returns the organization of the first relationship that lists the domain; first throws when
     * none does, and the catch turns that into null.
     */
    fun findOrganizationId(domain: String): Double? {
        return try {
            antiTrackRepository.relationships.first { domains -> domains.domains.contains(domain) }.organizationId
        } catch (e: Exception) {
            null
        }
    }

    fun findTracker(url: String): Tracker? {
        val root = Utils.getRootDomain(url)

        try {
            antiTrackRepository.trackers[root]?.let { return it }
        } catch (_: Exception) {
        }

        val tracker = antiTrackRepository.trackers.entries.firstOrNull { (domain, _) ->
            buildDomainRegex(domain).containsMatchIn(url)
        }?.value

        return tracker
    }

    /**
     * Exclusion entries are stored as URLs, so each is reduced to its hostname before matching;
     * any failure counts as not excluded.
     */
    open fun isExcluded(url: String): Boolean {
        return try {
            val anyMatch = antiTrackRepository.exclusions.toList()
                .any { buildDomainRegex(Utils.getHostname(it.url)).containsMatchIn(url) }
            anyMatch
        } catch (e: Exception) {
            false
        }
    }

    open fun isObfuscated(url: String, tracker: Tracker): Boolean {
        return try {
            if (tracker.isRedFlagged) {
                antiTrackRepository.obfuscations.toList()
                    .any { buildDomainRegex(it.url).containsMatchIn(url) }
            } else true
        } catch (e: Exception) {
            false
        }
    }

    protected companion object {
        // Matches the domain only as a whole label: preceded by start, '.', '/' or '@', followed by '/', ':' or end
        internal fun buildDomainRegex(domain: String): Regex {
            // Escaping keeps dots literal. For a.com the pattern is (^|[./@])a\.com([/:]|$), which
            // matches x.a.com/ but not xa.com.
            val d = Regex.escape(domain)
            return Regex(
                pattern = "(^|[./@])$d([/:]|$)"
            )
        }
    }
}
