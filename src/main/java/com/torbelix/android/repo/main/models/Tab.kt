package com.torbelix.android.repo.main.models

import android.content.Context
import androidx.room.ColumnInfo
import com.torbelix.android.repo.data.IModel

/**
 * A tab as listed from `tabs_view`: its address, title, favicon file and tabshot file.
 */
open class Tab(
    @field:ColumnInfo(name = "_id") override val id: Long,
    @field:ColumnInfo(name = "zone_id") val zoneId: Long,
    @field:ColumnInfo(name = "address_url") val url: String,
    @field:ColumnInfo(name = "address_title") val title: String,
    @field:ColumnInfo(name = "favicon_file") val favicon: String,
    @field:ColumnInfo(name = "tabimg") val tabshot: String?,
    @field:ColumnInfo(name = "desktopuseragent") val isDesktopUserAgent: Boolean
) : IModel {
    override fun toString(): String = "[Tab $id in zone $zoneId: $url]"

    /** The name the tab goes by (its shortcut, the closed-tab snackbar): the title, or the address without one. */
    @Suppress("UNUSED_PARAMETER")
    fun getDisplayTitle(context: Context): String = title.ifBlank { url }

    /** A tab with no address yet: nothing to load, capture or restore. */
    fun isBlank(): Boolean = url.isBlank()
}
