/*
 * Holds a zone's settings as mapped columns: name, do-not-track, delete-tabs, preset id and tab
 * count. The preset property resolves presetId through ZoneSecurityPreset.byId. equals and
 * hashCode make zones compare by value.
 */
package com.torbelix.android.repo.main.models

import androidx.room.ColumnInfo
import com.torbelix.android.repo.data.IModel
import java.util.Objects

open class Zone(
    @field:ColumnInfo(name = "_id") override var id: Long,
    name: String,
    doNotTrack: Boolean,
    deleteTabs: Boolean,
    presetId: Int,
    tabCount: Int
) : IModel {

    var name: String
    /**
     * The initializer value is replaced by the constructor argument in the init block below.
     */
    @androidx.room.ColumnInfo(defaultValue = "false", name = "dntrack")
    var isDoNotTrack = true

    @androidx.room.ColumnInfo(
        defaultValue = "false",
        name = "delete_tabs"
    )
    var isDeleteTabs: Boolean

    @androidx.room.ColumnInfo(defaultValue = "1", name = "preset_id")
    var presetId: Int = ZoneSecurityPreset.SECURE.id

    @androidx.room.ColumnInfo(name = "tab_count")
    var tabCount: Int

    /**
     * Kotlin runs property initializers and init blocks in declaration order. Because this block
     * comes after the declarations, the constructor arguments replace the default values.
     */
    init {
        this.name = name
        isDoNotTrack = doNotTrack
        isDeleteTabs = deleteTabs
        this.presetId = presetId
        this.tabCount = tabCount
    }

    /**
     * byId returns CUSTOM for any id that no preset matches. For example, presetId 2 gives
     * SECURE_PRIVATE and presetId 7 gives CUSTOM.
     */
    val preset: ZoneSecurityPreset
        get() = ZoneSecurityPreset.byId(presetId)

    override fun hashCode(): Int {
        return Objects.hash(
            id,
            name,
            isDoNotTrack,
            isDeleteTabs,
            presetId,
            tabCount
        )
    }

    /**
     * Both objects must be of exactly the same runtime class, so a Zone never equals a ZoneModel
     * with the same fields.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        val zone = other as Zone
        return (id == zone.id
                && isDoNotTrack == zone.isDoNotTrack && isDeleteTabs == zone.isDeleteTabs && tabCount == zone.tabCount && name == zone.name)
    }

    override fun toString(): String {
        return ("[" + javaClass.simpleName + " " + preset + " " + id + " (" + name + ")]")
    }
}
