/*
 * Models one privacy statistic for a time window as a sealed family, and each subtype supplies its
 * own localized title, pager title and description. The shared dataString shortens counts with a
 * "k" suffix. PrivateData overrides it to scale a byte count into B through PB. Both paths put the
 * number and unit into one HTML string resource. Formatters and unit names live in the companion
 * object and are shared by all instances.
 */
package com.torbelix.android.privacystatistics

import android.annotation.SuppressLint
import android.content.Context
import androidx.core.text.HtmlCompat
import java.text.DecimalFormat
import kotlin.math.log10
import kotlin.math.pow

sealed class StatData(internal open val duration: PrivacyStatisticsRepository.Duration, internal open val data: Long) {

    data class PrivateData(
        override val duration: PrivacyStatisticsRepository.Duration,
        override val data: Long
    ): StatData(
        duration, data
    ){
        override fun pagerTitleString(context: Context): String
                = titleString(context)

        @SuppressLint("StringFormatInvalid")
        override fun dataString(context: Context): CharSequence {
            // Sizes of zero or below show as "0.00 B" and never reach log10, which would give
            // -Infinity or NaN.
            if (data <= 0) return HtmlCompat.fromHtml(
                context.getString(R.string.statistics_widget_data, "0.00", sizeUnits[0]),
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )

            // pow is the base-1000 exponent: for 1,234,567 bytes log10 is about 6.09, divided by 3
            // is 2.03 and truncated to 2, so value is about 1.23 and the unit is MB.
            var pow = (log10(data.toDouble()) / log10(1000.0)).toInt()
            var value = data / 1000.0.pow(pow)
            // From 500 upward the figure moves to the next unit to stay short, so 750,000 bytes
            // gives 750 kB and then 0.75 MB.
            if (value >= 500) {
                ++pow
                value /= 1000.0
            }

            // Below 10 the value keeps two decimals, below 100 it keeps one, and otherwise it
            // keeps none.
            val formatter: DecimalFormat = when {
                value < 10.0 -> twoDecimalFormat
                value < 100.0 -> oneDecimalFormat
                else -> integerFormat
            }

            return HtmlCompat.fromHtml(
                context.getString(R.string.statistics_widget_data, formatter.format(value), sizeUnits[pow]),
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )
        }

        override fun descriptionString(context: Context): String =
            context.getString(R.string.stats_settings_vpn_usage_descr)

        override fun titleString(context: Context): String =
            context.getString(R.string.stats_settings_vpn_usage)
    }

    data class AdsBlocked(
        override val duration: PrivacyStatisticsRepository.Duration,
        override val data: Long
    ) : StatData(
        duration, data
    ) {
        override fun pagerTitleString(context: Context): String =
            context.getString(R.string.stats_settings_ads_blocked)

        /**
         * The plural form is picked from the count itself, so the wording matches the number
         * shown.
         */
        override fun titleString(context: Context): String =
            context.resources.getQuantityString(R.plurals.stat_widget_ads_blocked, data.toInt())

        override fun descriptionString(context: Context): String =
            context.getString(R.string.stats_settings_ads_blocked_descr)
    }

    data class RealIpHidden(
        override val duration: PrivacyStatisticsRepository.Duration,
        override val data: Long
    ) : StatData(
        duration, data
    ) {
        override fun pagerTitleString(context: Context): String = titleString(context)

        override fun titleString(context: Context): String =
            context.getString(R.string.stats_settings_ip_hidden)

        override fun descriptionString(context: Context): String =
            context.getString(R.string.stats_settings_ip_hidden_descr)
    }

    data class MalwareBlocked(
        override val duration: PrivacyStatisticsRepository.Duration,
        override val data: Long
    ) : StatData(
        duration, data
    ) {
        override fun pagerTitleString(context: Context): String = titleString(context)

        override fun titleString(context: Context): String =
            context.getString(R.string.stats_settings_site_blocked)
        override fun descriptionString(context: Context): String =
            context.getString(R.string.stats_settings_site_blocked_descr)
    }

    /**
     * Formats the count, abbreviating values of 1000 and above with a "k" suffix.
     */
    @SuppressLint("StringFormatInvalid")
    open fun dataString(context: Context): CharSequence = if (data < 1000) data.toString() else {
        // For 12,345 the value is 12.345, which falls in the one-decimal range and prints as
        // "12.3" with "k". Counts below 1000 come back as plain digits and skip the HTML resource.
        val value = data / 1000.0
        val formatter: DecimalFormat = when {
            value < 10.0 -> twoDecimalFormat
            value < 100.0 -> oneDecimalFormat
            else -> integerFormat
        }
        HtmlCompat.fromHtml(context.getString(R.string.statistics_widget_data, formatter.format(value), "k"), HtmlCompat.FROM_HTML_MODE_LEGACY)
    }

    abstract fun pagerTitleString(context: Context): String

    abstract fun titleString(context: Context): String
    abstract fun descriptionString(context: Context): String

    /**
     * UNINITIALISED shares the 30-day label with PAST_MONTH.
     */
    fun durationStringResource(context: Context): String = when (duration) {
        PrivacyStatisticsRepository.Duration.PAST_DAY         -> context.getString(
            R.string.stats_settings_time_24_hours)
        PrivacyStatisticsRepository.Duration.PAST_WEEK        -> context.getString(
            R.string.stats_settings_time_7_days)
        PrivacyStatisticsRepository.Duration.PAST_MONTH,
        PrivacyStatisticsRepository.Duration.UNINITIALISED    -> context.getString(
            R.string.stats_settings_time_30_days)
    }

    companion object {
        const val AVAILABLE_UI_HEADER = "StatData.Ui.Helper.Available.Header"
        const val UPPER_UI_CONTROLS = "StatData.Ui.Helper.Upper.Controls"

        /**
         * The patterns add grouping separators to large figures, and minimumFractionDigits pads
         * the decimals so that 1.5 prints as "1.50" in the two-decimal format.
         */
        private val integerFormat = DecimalFormat("#,###")
        private val oneDecimalFormat = DecimalFormat("#,###.#").apply { minimumFractionDigits = 1 }
        private val twoDecimalFormat = DecimalFormat("#,###.##").apply { minimumFractionDigits = 2 }
        /**
         * The index is the base-1000 exponent worked out in PrivateData.dataString, so B stands
         * for 1000^0.
         */
        val sizeUnits = arrayOf("B", "kB", "MB", "GB", "TB", "PB")
    }
}
