/*
 * Models a tab list as empty, loading or ready with its tabs, each variant with its own default
 * id.
 */
package com.torbelix.android.repo.main

import com.torbelix.android.repo.main.models.Tab

sealed class TabListState(internal open val id: Int) {
    data class Empty(override val id: Int = 1) : TabListState(id)
    data class Loading(override val id: Int = 0) : TabListState(id)
    data class Ready(override val id: Int = 2, val tabs: List<Tab>) : TabListState(id)
}
