/*
 * Forwards each TabModel that a collected flow emits directly to the fragment's onTabChanged,
 * holding no state beyond the fragment reference it was built with.
 */
@file:OptIn(
    androidx.compose.material.ExperimentalMaterialApi::class,
    com.google.accompanist.pager.ExperimentalPagerApi::class,
    androidx.compose.ui.ExperimentalComposeUiApi::class,
    androidx.compose.foundation.ExperimentalFoundationApi::class
)

package com.torbelix.android.fragments.main

import com.torbelix.android.repo.main.models.TabModel

import kotlinx.coroutines.flow.FlowCollector

internal class TabModelCollector(private val fragment: BrowserFragment) : FlowCollector<TabModel> {
    override suspend fun emit(value: TabModel) {
        fragment.onTabChanged(value)
    }
}
