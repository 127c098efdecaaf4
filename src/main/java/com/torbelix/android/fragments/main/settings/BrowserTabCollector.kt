package com.torbelix.android.fragments.main.settings

import androidx.navigation.NavDirections

import com.torbelix.android.repo.main.models.TabModel

import kotlinx.coroutines.flow.FlowCollector

internal class BrowserTabCollector(private val fragment: SettingsFragment) :
    FlowCollector<TabModel?> {

    override suspend fun emit(value: TabModel?) {
       // A null value is ignored without navigating; a non-null tab opens the browser at that tab
       // id.
       val tab = value ?: return
       // Only the tab id is passed; the other arguments keep their defaults
       val action: NavDirections = SettingsFragmentDirections.actionGlobalToBrowser(tabId = tab.id)
        fragment.navigate(action)
    }
}
