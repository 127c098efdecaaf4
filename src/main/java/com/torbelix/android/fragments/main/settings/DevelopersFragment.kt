/*
 * Builds a developer settings screen on top of the shared settings page base. setupItems wires
 * one-off actions: the Crashlytics user id, sharing log and crash files, and resetting rewards.
 * updateItems binds switches stored in DataManager slot 1, plus text editors whose contents are
 * applied as mocked remote-config values. The remote-config tweaks switch drives updateRcSection,
 * which either fills every editor from the current config or clears all five mocks. onPause
 * reminds the developer with a toast while tweaks stay enabled.
 */
package com.torbelix.android.fragments.main.settings

import android.content.Context
import android.view.View
import android.widget.Toast
import androidx.annotation.IdRes
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import com.google.android.material.textfield.TextInputEditText
import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.components.widgets.settings.ActionWidget
import com.torbelix.android.components.widgets.settings.HeaderWidget
import com.torbelix.android.components.widgets.settings.SwitchWidget
import com.torbelix.android.core.R
import com.torbelix.android.data.DataManager
import com.torbelix.android.data.PrefLiterals
import com.torbelix.android.logic.firebase.CrashManager
import com.torbelix.android.logic.firebase.RC
import com.torbelix.android.logic.firebase.RemoteConfigManager
import com.torbelix.android.reward.RewardManager
import com.torbelix.android.ui.R as UiR
import com.torbelix.android.utils.DeveloperUtils
import com.torbelix.android.utils.TentaUtils
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import org.apache.commons.lang3.StringUtils
import org.json.JSONArray
import org.json.JSONObject

/**
 * Fragment for developers
 */
@AndroidEntryPoint(ASettingsPageFragment::class)
class DevelopersFragment: Hilt_DevelopersFragment() {

    ////////////////////////////////////
    // MEMBERS
    ////////////////////////////////////
    
    @Inject @ApplicationContext
    lateinit var applicationContext: Context

    /**
     * Used only by the remove-rewards action in setupItems.
     */
    @Inject lateinit var rewardManager: RewardManager

    ////////////////////////////////////
    // SUPERCLASS
    ////////////////////////////////////
    
    override val screen = TrackedScreen.Untracked
    override val layoutResource get() = R.layout.fr_developers
    override val currentDestinationId = R.id.nav_developers

    /**
     * Runs the one-time wiring for actions whose state is not re-read later; the switches and
     * editors are bound in updateItems instead.
     */
    override fun setupItems(content: View) {
        val ctx = content.context
        // A blank id is treated as Crashlytics being off, so the field shows a placeholder instead
        // of an empty string.
        val userId = CrashManager.getCrashlyticsUser(ctx)
        val crashlyticsUserView = content
                .findViewById<TextInputEditText>(R.id.dev_crashlytics_userid)
        crashlyticsUserView.setText(
                if(StringUtils.isBlank(userId)) "Not applicable, Crashlytics is OFF."
                else userId)
        val crashlyticsApplyBtn = content.findViewById<View>(R.id.dev_crashlytics_apply)
        crashlyticsApplyBtn.setOnClickListener({ v ->
            try {
                // A null Editable becomes an empty string, so setCrashlyticsUser always receives a
                // non-null id.
                val uid = ( crashlyticsUserView.text ?: "" ).toString()
                // The field is rewritten with the returned value rather than the typed text, so it
                // shows what was actually applied; a blank result falls back to the placeholder.
                val applied = CrashManager.setCrashlyticsUser(v.context, uid)
                crashlyticsUserView.setText (
                        if(StringUtils.isBlank(applied)) "Not applicable, Crashlytics is OFF." else applied )
            } catch(ex: Exception) {
                // the error is not reported any further
                val error: () -> Throwable = { ex }
            }
        })

        val recordLogsHeader = content.findViewById<HeaderWidget>(
                R.id.dev_record_logs_header )
        // The header embeds the current total size of the recorded log files, formatted for
        // display, and is computed only when the items are set up.
        recordLogsHeader.text = getString(
                UiR.string.logrecord_header,
                TentaUtils.formatFileSize(DeveloperUtils.getInstance().logFilesSize) )
        val recordLogsGet = content.findViewById<ActionWidget>( R.id.dev_record_logs_get )
        recordLogsGet.setOnClickListener({
            DeveloperUtils.getInstance().shareLogs(requireActivity())
        })

        val crashFilesHeader = content.findViewById<HeaderWidget>( R.id.dev_crashes_header )
        val crashFilesSize = DeveloperUtils.getInstance().crashFilesSize
        crashFilesHeader.text = getString(
                UiR.string.crashlog_header, TentaUtils.formatFileSize(crashFilesSize) )
        val crashFilesGet = content.findViewById<ActionWidget>( R.id.dev_crashes_get )
        // With no crash data there is nothing to share, so the action is disabled and never gets a
        // listener.
        if(crashFilesSize > 0) {
            crashFilesGet.setOnClickListener({
                DeveloperUtils.getInstance().shareCrashes(requireActivity())
            })
        } else {
            crashFilesGet.isEnabled = false
        }

        val removeRewards = content.findViewById<ActionWidget>( R.id.dev_remove_rewards )
        removeRewards.setOnClickListener({
            rewardManager.reset()
        })
    }

    /**
     * Rebinds every switch and editor from stored state, so it can run more than once without
     * stacking listeners.
     */
    override fun updateItems() {
        val root = requireView()
        val ctx = requireContext()
        val prefs = DataManager.of(1, ctx)

        val recordLogs = root.findViewById<SwitchWidget>( R.id.dev_record_logs )
        // The listener is detached before setChecked so that restoring the stored value is not
        // handled as a user toggle that would rewrite the preference.
        recordLogs.setSwitchListener(null)
        recordLogs.setChecked(
                prefs.getBoolean(PrefLiterals.DEV_RECORD_LOGS, PrefLiterals.DEV_RECORD_LOGS_DEFAULT) )
        recordLogs.setSwitchListener(object: SwitchWidget.SwitchListener<SwitchWidget> {
            override fun onCheckedChanged(
                    switch: SwitchWidget,
                    isChecked: Boolean ) {
                // The flag is stored as the string "true" or "false" and read back with getBoolean
                // above.
                prefs.setValue(PrefLiterals.DEV_RECORD_LOGS, isChecked.toString() )
                DeveloperUtils.getInstance().toggleLogRecording(isChecked)
            }
        })

        val showRepoPeeker = root.findViewById<SwitchWidget>( R.id.dev_show_repopeeker )
        showRepoPeeker.setSwitchListener(null)
        showRepoPeeker.setChecked(prefs.getBoolean(PrefLiterals.DEV_SHOW_REPOPEEKER,
                PrefLiterals.DEV_SHOW_REPOPEEKER_DEFAULT) )
        showRepoPeeker.setSwitchListener(object: SwitchWidget.SwitchListener<SwitchWidget> {
            override fun onCheckedChanged(
                    switch: SwitchWidget,
                    isChecked: Boolean ) {
                prefs.setValue(PrefLiterals.DEV_SHOW_REPOPEEKER, isChecked.toString() )
                // Runs after the preference write, so setupRepoDebug runs with the new value
                // already saved.
                DeveloperUtils.getInstance().setupRepoDebug(requireActivity() )
            }
        })

        val useRcTweaks = RemoteConfigManager.isUsingTweaks(ctx)
        val rcUseTweaks = root.findViewById<SwitchWidget>( R.id.dev_rc_use_tweaks )
        rcUseTweaks.setSwitchListener(null)
        rcUseTweaks.setChecked(useRcTweaks)
        rcUseTweaks.setSwitchListener(object: SwitchWidget.SwitchListener<SwitchWidget> {
            override fun onCheckedChanged(
                    switch: SwitchWidget,
                    isChecked: Boolean ) {
                // The tweak flag is persisted first, then the section is shown or hidden; turning
                // it off also clears all mocked values.
                RemoteConfigManager.setUseTweaks(ctx, isChecked)
                updateRcSection(isChecked)
            }
        })
        // Syncs the section with the stored flag on every bind, not only when the switch changes.
        updateRcSection(useRcTweaks)

        val showWhatsNew = root.findViewById<SwitchWidget>( R.id.dev_show_whats_new )
        showWhatsNew.setSwitchListener(null)
        showWhatsNew.setChecked(prefs.getBoolean(PrefLiterals.DEV_SHOW_WHATS_NEW,
                PrefLiterals.DEV_SHOW_WHATS_NEW_DEFAULT) )
        showWhatsNew.setSwitchListener(object: SwitchWidget.SwitchListener<SwitchWidget> {
            override fun onCheckedChanged(
                    switch: SwitchWidget,
                    isChecked: Boolean ) {
                prefs.setValue(PrefLiterals.DEV_SHOW_WHATS_NEW, isChecked.toString() )
            }
        })

        val activeTiersConfig = root.findViewById<AppCompatEditText>( R.id.dev_activetiers_config )
        // Keeps long single-line JSON from wrapping in the editor.
        activeTiersConfig.setHorizontallyScrolling(true)
        root.findViewById<View>( R.id.dev_activetiers_apply ).setOnClickListener({
            // The raw editor text is applied without parsing; it is only pretty-printed when
            // applyConfig later redisplays it.
            RC.ACTIVE_TIERS.setMockedConfig(activeTiersConfig.text.toString())
        })

        val doodleConfig = root.findViewById<AppCompatEditText>( R.id.dev_doodle_config )
        doodleConfig.setHorizontallyScrolling(true)
        root.findViewById<View>( R.id.dev_doodle_apply ).setOnClickListener({
            RC.DOODLE.setMockedConfig(doodleConfig.text.toString())
        })

        val forcedProConfig = root.findViewById<AppCompatEditText>( R.id.dev_forced_pro_config )
        forcedProConfig.setHorizontallyScrolling(true)
        root.findViewById<View>( R.id.dev_forced_pro_apply ).setOnClickListener({
            RC.FORCED_PRO.setMockedConfig(forcedProConfig.text.toString())
        })

        // Each button mocks one fixed variation and refreshes the section, so the description text
        // shows the new value.
        root.findViewById<View>( R.id.dev_upsell_v1 ).setOnClickListener({ setUpsellVariation("v1") })
        root.findViewById<View>( R.id.dev_upsell_v2 ).setOnClickListener({ setUpsellVariation("v2") })
        root.findViewById<View>( R.id.dev_upsell_v3 ).setOnClickListener({ setUpsellVariation("v3") })
        root.findViewById<View>( R.id.dev_upsell_v4 ).setOnClickListener({ setUpsellVariation("v4") })
        root.findViewById<View>( R.id.dev_upsell_v5 ).setOnClickListener({ setUpsellVariation("v5") })
        root.findViewById<View>( R.id.dev_upsell_v6 ).setOnClickListener({ setUpsellVariation("v6") })

        val promoCardConfig = root.findViewById<AppCompatEditText>( R.id.dev_promocard_config )
        promoCardConfig.setHorizontallyScrolling(true)
        root.findViewById<View>( R.id.dev_promocard_apply ).setOnClickListener({
            RC.PROMO_DECK.setMockedConfig(promoCardConfig.text.toString())
        })
        // Sample buttons replace the promo deck with an asset's contents and refresh the editor;
        // see loadPromoSample.
        root.findViewById<View>( R.id.dev_promocard_sample ).setOnClickListener({
            loadPromoSample("promo/promo-sample.json")
        })
        root.findViewById<View>( R.id.dev_promocard_vd ).setOnClickListener({
            loadPromoSample("promo/promo-vd.json")
        })
        root.findViewById<View>( R.id.dev_promocard_sid ).setOnClickListener({
            loadPromoSample("promo/promo-sid.json")
        })
        root.findViewById<View>( R.id.dev_promocard_last ).setOnClickListener({
            loadPromoSample("promo/promo-last.json")
        })
    }

    ////////////////////////////////////
    // IMPLEMENTATION
    ////////////////////////////////////

    private fun updateRcSection(show: Boolean) {
        // Returns quietly when the view is gone, e.g. if an action fires after the view has been
        // destroyed.
        val root = view ?: return
        root.findViewById<Group>(R.id.dev_group_rc)?.let {
            it.visibility = if(show) View.VISIBLE else View.GONE
            val ctx = requireContext()
            // Turning tweaks off nulls all five mocked configs and returns before any editor is
            // filled.
            if(!show) {
                //Clear overrides
                RC.ACTIVE_TIERS.setMockedConfig(null)
                RC.DOODLE.setMockedConfig(null)
                RC.FORCED_PRO.setMockedConfig(null)
                RC.UPSELL_VARIATION.setMockedConfig(null)
                RC.PROMO_DECK.setMockedConfig(null)
                return
            }
            // This fixed four-item array is used only when ACTIVE_TIERS currently yields a blank
            // string.
            applyConfig(R.id.dev_activetiers_config, root, RC.ACTIVE_TIERS,
                    """["dwvpn.monthly", "dwvpn.50off.yearly", "dwvpn.buynow.monthly", """ +
                            """"dwvpn.50off.buynow.yearly"]""" )
            // Empty defaults mean a blank config stays blank: it is mocked to "", both JSON parses
            // fail, and the editor shows "".
            applyConfig(R.id.dev_doodle_config, root, RC.DOODLE, "")
            applyConfig(R.id.dev_forced_pro_config, root, RC.FORCED_PRO, "")

            // Shows the upsell variation currently in effect, including a mock set by the v1 to v6
            // buttons.
            root.findViewById<AppCompatTextView>(R.id.dev_upsell_desc).text = getString(
                    UiR.string.dev_upsell_desc, RC.UPSELL_VARIATION.getString() )

            // The promo default is the sample asset's content, or "" when loadAsset returns null.
            applyConfig(R.id.dev_promocard_config, root, RC.PROMO_DECK,
                    DeveloperUtils.getInstance().loadAsset(ctx, "promo/promo-sample.json") ?: "")
        }
    }

    /**
     * Fills one editor with the config's current string, pretty-printed when it parses as JSON.
     */
    private fun applyConfig(
        @IdRes etId: Int,
        content: View,
        rc: RC,
        default: String
    ) {
        content.findViewById<AppCompatEditText>(etId).let {
            var json = rc.getString()
            // A blank config is replaced by the default in both the editor and the mock, so the
            // displayed text matches what the config returns.
            if (StringUtils.isBlank(json)) {
                json = default
                rc.setMockedConfig(default)
            }
            try {
                // Arrays are tried first; for example ["a","b"] is shown as three lines with each
                // element indented by two spaces.
                it.setText(JSONArray(json).toString(2))
            } catch (e: Exception) {
                try {
                    // An object is tried only after array parsing throws, so "{}" ends up here.
                    it.setText(JSONObject(json).toString(2))
                } catch (_: Exception) {
                    // the error is not reported any further
                    val message: () -> String = { "error interpreting json $json" }
                    // Text that is neither an array nor an object is shown as-is, so a bad edit
                    // stays visible for correcting.
                    it.setText(json)
                }
            }
        }
    }

    /**
     * Does nothing without a context. A null result from loadAsset is passed on as a null mock,
     * the same value used to clear overrides.
     */
    private fun loadPromoSample(assetFile: String) {
        context?.let {
            RC.PROMO_DECK.setMockedConfig(DeveloperUtils.getInstance().loadAsset(it, assetFile))
            // Refreshes the editors so the promo editor shows the loaded deck.
            updateRcSection(true)
        }
    }

    private fun setUpsellVariation(variation: String) {
        // Skips both the mock and the refresh when the fragment has no context.
        if (context != null) {
            RC.UPSELL_VARIATION.setMockedConfig(variation)
            updateRcSection(true)
        }
    }

    override fun onPause() {
        // Uses the injected application context, so the toast does not depend on this fragment's
        // context while it pauses.
        if(RemoteConfigManager.isUsingTweaks(applicationContext)) {
            Toast.makeText(applicationContext, UiR.string.dev_rc_toast, Toast.LENGTH_SHORT).show()
        }
        super.onPause()
    }

}
