package com.torbelix.android.components.cm.cards

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.material.ExperimentalMaterialApi
import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.components.cm.CmInterceptionHelper
import com.torbelix.android.components.cm.data.CmCardData
import com.torbelix.android.data.PrefLiterals
import com.torbelix.android.fragments.main.AMainFragment
import com.torbelix.android.navigation.NavSharedState
import com.torbelix.android.repo.AppVM
import com.torbelix.android.ui.R
import com.torbelix.android.utils.ActivityUtils
import com.torbelix.android.utils.TentaUtils
import java.util.Date

/**
 * The card shown to the user inviting to set the app as the default browser
 */
@ExperimentalMaterialApi
open class CmDefaultAppCard(
        private val activityLauncher: ActivityResultLauncher<Intent>?,
        private val navSharedState: NavSharedState
): CmCard() {

    override val screen: TrackedScreen = TrackedScreen.CmDefaultAppCard

    private val openSettingsKey = "btn-open-settings"
    private val notNowKey = "btn-not-now"

    override fun getNegativeKey() = notNowKey
    override fun getPositiveKey() = openSettingsKey

    override val cardData: CmCardData
        get() = CmCardData(
                img = R.drawable.cm_default_app,
                title = R.string.context_default_browser_subtitle,
                body = R.string.context_default_browser_descr,
                pos = R.string.open_settings,
                neg = R.string.not_now
        )

    override fun onPositive(fragment: AMainFragment?) {
        // Analytics are recorded before the default-browser settings are opened.
        super.onPositive(fragment)
        ActivityUtils.toggleDefaultBrowser(AppVM.app, activityLauncher, navSharedState)
    }

    /**
     * Interception logic mainly intended for app default intent triggering
     *
     * 1. Wait at least 48h after install on the first iteration
     * 2. Trigger an intent to represent this in the UI
     * 3. After first action, wait at least 10 days and re-trigger the intent
     * 4. After second action, wait at least 20 days and re-trigger the intent
     * 5. DONE - After 3 overall actions, wait forever, user manually sets default
     */
    class Interception: CmInterceptionHelper() {

        /**
         * The stored value counts handled actions, so this yields the upcoming iteration: 1 before
         * any action, 4 after three.
         */
        private fun getIteration(): Int = globalPropsRepository.getInt("$keyBase.iteration", 0)!! + 1

        /**
         * Long.MAX_VALUE means that iteration has no stored timestamp yet.
         */
        fun getIterationTimestamp(i: Int): Long =
                globalPropsRepository.getLong("$keyBase.$i", Long.MAX_VALUE)!!

        /**
         * Both writes read the old stored count, so the timestamp lands under iteration N and the
         * count then becomes N. Swapping them would file the timestamp under N+1. The transaction
         * keeps the pair together.
         */
        override fun setHandled() = AppVM.runInTransaction {
            globalPropsRepository.set("$keyBase.${getIteration()}", System.currentTimeMillis())
            globalPropsRepository.set("$keyBase.iteration", getIteration())
            Unit
        }

        override fun shouldIntercept(context: Context?): Boolean {
            val canTrigger = ActivityUtils.shouldTriggerDefaultAppIntent(context)
            if (!canTrigger) return false

            with(getIteration()) {
                // Skip when the current iteration already has a timestamp
                if (this in 1..3 && getIterationTimestamp(getIteration()) < Long.MAX_VALUE) {
                    return false
                }
                val currentTimeMillis = System.currentTimeMillis()
                var eligible = false
                // Iterations past 3 fall to 0L and stay ineligible forever.
                val checkTime = when(getIteration()) {
                    1 -> {
                        val startCount = globalPropsRepository.getLong(PrefLiterals.APP_STARTCOUNT, 0)!!
                        // A missing install time defaults to now, giving a difference of 0, which
                        // is never eligible.
                        val timeDiff = currentTimeMillis - globalPropsRepository.getLong(PrefLiterals.APP_INSTALLED, currentTimeMillis)!!
                        // 48h passed since install and the app was started more than once
                        if (startCount > 1 && timeDiff > 172_800_000) eligible = true
                        timeDiff
                    }
                    2 -> {
                        val timeDiff = currentTimeMillis - getIterationTimestamp(1)
                        // 864_000_000 ms is 10 days after the first action. A missing timestamp
                        // (Long.MAX_VALUE) gives a negative difference, which is never eligible.
                        if (timeDiff > 864_000_000) eligible = true
                        timeDiff
                    }
                    3 -> {
                        val timeDiff = currentTimeMillis - getIterationTimestamp(2)
                        // 1_728_000_000 ms is 20 days after the second action.
                        if (timeDiff > 1_728_000_000) eligible = true
                        timeDiff
                    }
                    else -> 0L
                }
                {"iteration ${getIteration()}, checkTime " +
                        "${TentaUtils.DF_API_TIMESTAMP.format(Date(checkTime))}, " +
                        "eligible: $eligible"}
                return eligible
            }
        }
    }

    companion object {
        fun newInstance(
                activityLauncher: ActivityResultLauncher<Intent>?,
                navSharedState: NavSharedState
        ): CmDefaultAppCard = object : CmDefaultAppCard(activityLauncher, navSharedState) {}
    }
}
