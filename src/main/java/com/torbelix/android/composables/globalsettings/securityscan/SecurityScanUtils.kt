/*
 * Turns a possibly null SecurityScan into display text and state for the security scan screen. The
 * label getters fall back to a dash when the scan or its value is missing, and show the analysing
 * string while the header reports analysis in progress. getScanProgress picks the status colour,
 * message and percent from the same header flags plus whether files are being scanned.
 */
package com.torbelix.android.composables.globalsettings.securityscan

import android.content.Context
import android.text.format.DateUtils
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.torbelix.android.repo.main.models.ScanType
import com.torbelix.android.repo.main.models.SecurityScan
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import java.util.Date
import org.apache.commons.lang3.StringUtils

object SecurityScanUtils {

    fun getIpAddressLabel(scan: SecurityScan?, context: Context): String =
        scan?.header?.let {
            if (it.isAnalysing) context.getString(R.string.ssp_analyze)
            else StringUtils.defaultString(it.ipAddress, "—")
        } ?: "—"

    /**
     * A scan counts as failed only once analysis has finished and the IP scan is not valid; a null
     * scan is not failed.
     */
    fun getIsScanFailed(scan: SecurityScan?) =
        scan != null && !scan.header.isAnalysing && !scan.header.isIpScanValid

    fun getIspLabel(scan: SecurityScan?, context: Context): String =
        scan?.header?.let {
            if (it.isAnalysing) context.getString(R.string.ssp_analyze)
            else StringUtils.defaultString(it.isProvider, "—")
        } ?: "—"

    fun getLastScanLabel(scan: SecurityScan?, context: Context): String {
        val date = scan?.header?.scanTime
        // A missing or non-positive scan time gives an empty label rather than a relative time.
        return if (date == null || date.time <= 0) "" else {
            val timeDiff = Date().time - date.time
            // thresholds in milliseconds: 2 minutes, 1 hour, 1 day
            val timeSt = when {
                timeDiff < 120000L -> context.getString(R.string.ssp_moment_ago)
                timeDiff < DateUtils.HOUR_IN_MILLIS -> context.getString(
                    R.string.ssp_minutes_ago, (timeDiff / DateUtils.MINUTE_IN_MILLIS).toInt()
                )
                // Hours and days use plural resources so the count picks the right grammatical
                // form; e.g. a 5 h 59 min gap truncates to 5 hours.
                timeDiff < DateUtils.DAY_IN_MILLIS -> with ((timeDiff / DateUtils.HOUR_IN_MILLIS).toInt()) {
                    context.resources.getQuantityString(R.plurals.ssp_hours_ago, this, this)
                }
                else -> with ((timeDiff / DateUtils.DAY_IN_MILLIS).toInt()) {
                    context.resources.getQuantityString(R.plurals.ssp_days_ago, this, this)
                }
            }
            context.getString(R.string.ssp_last_scan, timeSt)
        }
    }

    fun getLocationLabel(scan: SecurityScan?, context: Context): String =
        scan?.header?.let {
            if (it.isAnalysing) context.getString(R.string.ssp_analyze)
            else run {
                // A dash replaces the whole location only when both city and country are blank;
                // otherwise only a null side becomes a dash inside the template.
                if (StringUtils.isAllBlank(it.city, it.country)) "—"
                else context.getString(
                    R.string.vpn_location_template_city_country, StringUtils.defaultString(it.city, "—"), StringUtils.defaultString(it.country, "—")
                )
            }
        } ?: "—"

    @Composable
    fun getScanProgress(context: Context, scan: SecurityScan?, scanningFiles: Boolean): Triple<Color, String, Int> {
        val assessColor: Color
        val assessMsg: String
        if (scan == null) {
            assessColor = ASBTheme.colors.onBackground
            assessMsg = context.getString(R.string.ssp_online_threats)
        } else if (scan.header.isAnalysing) {
            if (scanningFiles) {
                assessColor = ASBTheme.colors.accent
                assessMsg = context.getString(R.string.ssp_scan_md_files)
            } else {
                assessColor = ASBTheme.colors.accent
                assessMsg = context.getString(R.string.ssp_scan_security_leaks)
            }
        } else {
            if (scan.header.isIpScanValid) {
                assessColor = ASBTheme.colors.accent
                assessMsg = context.getString(R.string.ssp_scan_complete)
            } else {
                assessColor = ASBTheme.colors.critical
                assessMsg = context.getString(R.string.ssp_scan_fail)
            }
        }
        val progressPercent: Int
        // Progress reads 100 when there is no scan, or when analysis is over and no files are
        // being scanned.
        if (scan == null || (!scan.header.isAnalysing && !scanningFiles)) {
            progressPercent = 100
        } else progressPercent = (scan.scans.size * 100) / ScanType.values().size
        return Triple(assessColor, assessMsg, progressPercent)
    }
}
