/*
 * Room reads active zones from the "zones_view" database view into this model, with each zone's
 * count of active tabs and its latest tab access time. On top of Zone it adds a state byte, the
 * last-access time, Parcelable support, and display-name logic that depends on the preset. The
 * Parcel constructor and writeToParcel share one field order. blank() builds a new zone with
 * SECURE defaults.
 */
package com.torbelix.android.repo.main.models

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.DatabaseView
import androidx.room.Ignore
import com.torbelix.android.repo.main.entities.IStatefulData
import java.util.Locale
import java.util.Objects
import org.apache.commons.lang3.StringUtils

/**
 * The active-tab test sits in the ON clause, not WHERE, so a zone with no active tabs still
 * appears, with tab_count 0 and a NULL lastaccess. For example, a zone with 3 tabs, 2 of them
 * active, gives tab_count 2. Only zones with active = 1 are listed.
 */
@DatabaseView(
    "SELECT Z._id, Z.active, Z.name, Z.dntrack, Z.delete_tabs, Z.preset_id, Z.cr_time, count(T._id) as tab_count, max(T.lastaccess) as lastaccess " +
        "FROM zones Z LEFT OUTER JOIN tabs T ON (T.zone_id = Z._id  AND T.active = 1) WHERE Z.active = 1 GROUP BY Z._id", viewName = "zones_view"
)
class ZoneModel : Zone, IStatefulData, Parcelable {

    @ColumnInfo(defaultValue = "1", name = "active")
    override var state: Byte = 1

    // last tab access within this zone
    @ColumnInfo(name = "lastaccess")
    val lastAccessTime: Long

    constructor(
        id: Long,
        name: String,
        doNotTrack: Boolean,
        deleteTabs: Boolean,
        presetId: Int,
        tabCount: Int,
        lastAccessTime: Long
    ) : super(id, name, doNotTrack, deleteTabs, presetId, tabCount) {
        this.lastAccessTime = lastAccessTime
    }

    @Ignore
    constructor(zone: ZoneModel) : this(
        zone.id, zone.name, zone.isDoNotTrack, zone.isDeleteTabs, zone.presetId,
        zone.tabCount, zone.lastAccessTime
    )

    @Ignore
    constructor() : super(
        0, "", false, false, ZoneSecurityPreset.SECURE.id, 0
    ) {
        lastAccessTime = 0
    }

    /**
     * Arguments to super are read left to right, then state and lastAccessTime, matching the order
     * in writeToParcel. A null name throws, and CREATOR turns that into null.
     */
    private constructor(parcel: Parcel) : super(
        parcel.readLong(), parcel.readString()!!, parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(), parcel.readInt(), parcel.readInt()
    ) {
        state = parcel.readByte()
        lastAccessTime = parcel.readLong()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Keep this order identical to the Parcel constructor. presetId and tabCount are written as
     * Ints and the booleans as single bytes.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(name)
        dest.writeByte((if (isDoNotTrack) 1 else 0).toByte())
        dest.writeByte((if (isDeleteTabs) 1 else 0).toByte())
        dest.writeInt(presetId)
        dest.writeInt(tabCount)
        dest.writeByte(state)
        dest.writeLong(lastAccessTime)
    }

    /**
     * The Zone field comparison also applies here, with state and lastAccessTime added on top.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || ZoneModel::class.java != other.javaClass) return false
        if (!super.equals(other)) return false
        val zoneModel = other as ZoneModel
        return state == zoneModel.state && lastAccessTime == zoneModel.lastAccessTime
    }

    /**
     * A custom-preset zone with a non-blank name shows that name. Every other case shows the
     * localized preset name. For example, presetId 3 with name "Work" returns "Work", while
     * presetId 1 with the same name returns the security_mode_secure string.
     */
    fun getDisplayName(context: Context, customModeAvailable: Boolean = false): String {
        // set zone name
        val preset = preset
        return if (preset == ZoneSecurityPreset.CUSTOM && StringUtils.isNotBlank(name)) name else context.getString(
            preset.presetName
        )
    }

    override fun hashCode(): Int {
        return Objects.hash(
            super.hashCode(),
            state,
            lastAccessTime
        )
    }

    override fun toString(): String {
        // Locale.US keeps the number formatting the same whatever the device locale.
        return "[%s %d (%s)]".format(Locale.US, "ZoneModel", id, name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ZoneModel> = object : Parcelable.Creator<ZoneModel> {
            // A failed read is swallowed, and null is returned.
            override fun createFromParcel(source: Parcel): ZoneModel? {
                var result: ZoneModel? = null
                try {
                    result = ZoneModel(source)
                } catch (e: Exception) {
                    val error: () -> Throwable = { e }
                }
                return result
            }

            override fun newArray(size: Int): Array<ZoneModel?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        fun blank(): ZoneModel {
            val zone = ZoneModel()
            zone.isDoNotTrack = ZoneSecurityPreset.SECURE.doNotTrack
            zone.isDeleteTabs = ZoneSecurityPreset.SECURE.deleteTabs
            return zone
        }
    }
}
