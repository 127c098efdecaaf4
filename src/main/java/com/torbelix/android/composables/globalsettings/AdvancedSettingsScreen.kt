/*
 * Composable screen listing advanced settings inside a collapsing app bar. It collects two
 * view-model state flows into switch states and hands most taps to caller-supplied callbacks.
 * Cookie clearing is the exception and calls the view model directly with the hosting view. The
 * DNS rows are added only when the preset list offers more than one resolver.
 */
package com.torbelix.android.composables.globalsettings

import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import com.torbelix.android.composables.commons.CollapsingAppBarScreen
import com.torbelix.android.composables.commons.GlobalHeader
import com.torbelix.android.composables.commons.widgets.ActionWidget
import com.torbelix.android.composables.commons.widgets.SwitchWidget
import com.torbelix.android.fragments.main.settings.AdvancedSettingsViewModel
import com.torbelix.android.repo.main.SecurityPresetDefaults
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.utils.collectAsStateLifecycleAware

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun AdvancedSettingScreen(
    view: View,
    viewModel: AdvancedSettingsViewModel = viewModel(),
    isPro: Boolean,
    onDns: () -> Unit,
    onCustomDns: () -> Unit,
    onPreventScreenshot: () -> Unit,
    onDownloadWithoutAsking: () -> Unit,
) {
    // The screenshot flow is obtained through a method call made during composition, while the
    // download flow is read from a property; both are collected with the lifecycle-aware helper.
    val preventScreenshot by viewModel.loadPreventScreenshotStateFlow().collectAsStateLifecycleAware()
    val downloadWithoutAsking by viewModel.downloadWithoutAskingStateFlow.collectAsStateLifecycleAware()

    CollapsingAppBarScreen(
        view = view,
        appBarText = stringResource(R.string.settings_advanced),
        appBarWithIcon = true,
        backgroundColor = ASBTheme.colors.surface,
        headerColor = ASBTheme.colors.onSurface,
    ) {
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .background(color = ASBTheme.colors.background),
        ) {
            item {
                // The list header repeats the same string resource used for the app bar title.
                GlobalHeader(text = R.string.settings_advanced)
            }
            // DNS options only make sense when there is more than one resolver to choose from
            if (SecurityPresetDefaults.AVAILABLE_DNSES.size > 1) {
                item {
                    ActionWidget(
                        rightIconResource = R.drawable.ic_mode_settings_chevron_right,
                        title = stringResource(R.string.zs_text_dns_secure),
                        titleColor = ASBTheme.colors.onBackgroundSecondary,
                        testTag = "secure_dns_over_tls",
                        onClick = onDns,
                    )
                }
                // The pro badge is purely visual: onCustomDns fires for both pro and non-pro
                // users, so any gating has to happen in the callback.
                item {
                    ActionWidget(
                        rightIconResource = if (isPro) null else R.drawable.ic_pro_badge,
                        title = stringResource(R.string.zs_text_customdns),
                        testTag = "manage_custom_dns",
                        onClick = onCustomDns
                    )
                }
            }
            item {
                ActionWidget(
                    title = stringResource(R.string.zs_text_clearcookies),
                    testTag = "clear_cookies_and_data",
                    onClick = { viewModel.nukeCookies(view) }
                )
            }
            item {
                // The checked value here comes only from the collected flow, and the callback does
                // not set it, so the switch reflects a change only after the flow emits.
                SwitchWidget(
                    actionButtonEnabled = true,
                    switchChecked = preventScreenshot == true,
                    title = stringResource(R.string.masking_title),
                    descriptionOn = stringResource(R.string.masking_summary),
                    descriptionOff = stringResource(R.string.masking_summary),
                    descriptionTextColor = ASBTheme.colors.onBackgroundSecondary,
                    testTag = "prevent_screenshots",
                    onSwitch = onPreventScreenshot
                )
            }
            item {
                SwitchWidget(
                    actionButtonEnabled = true,
                    switchChecked = downloadWithoutAsking == true,
                    title = stringResource(R.string.zs_switch_download),
                    testTag = "download_without_asking",
                    onSwitch = onDownloadWithoutAsking
                )
            }
        }
    }
}
