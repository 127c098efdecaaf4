/*
 * Room reads one row per tab from the "tabs_view" database view into this model, which carries the
 * tab's current address, its favicon and whether that address is bookmarked, along with the Tab
 * fields. The class is also Parcelable, so a row can be passed between Android components.
 * writeToParcel and the private Parcel constructor form one wire format and must stay in the same
 * field order. CREATOR rebuilds instances from that format.
 */
package com.torbelix.android.repo.main.models

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.DatabaseView
import androidx.room.Ignore
import com.torbelix.android.repo.entities.zone.TabSpec

/**
 * The view joins each tab to its address, that address's favicon and any bookmarks with the same
 * URL. Outer joins keep tabs that have none of these. GROUP BY T._id yields one row per tab.
 * pagestate is always null. address_title falls back to the URL when the title is null, and
 * favicon_file falls back to ''. For example, two bookmarks with the tab's URL give COUNT 2, so
 * bookmarked is 1.
 */
@DatabaseView(
    "SELECT T._id, T.zone_id, T.tabimg, T.lastaccess, T.desktopuseragent, null as pagestate, " +
        "T.active, T.cr_time, COALESCE(A.title, A.url) as address_title, A.url as address_url, " +
        "F._id as favicon_id, COALESCE(F.file_name, '') as favicon_file, CASE WHEN COUNT(B._id) > 0 THEN 1 ELSE 0 END as bookmarked " +
        " FROM tabs T LEFT OUTER JOIN addresses A ON (A.tab_id = T._id) LEFT OUTER JOIN favicons F ON (F._id = A.favicon_id) LEFT OUTER JOIN bookmarks B ON (B.url = A.url) " +
        "GROUP BY T._id", viewName = "tabs_view"
)
class TabModel(
    id: Long,
    zoneId: Long,
    url: String,
    title: String,
    favicon: String,
    tabshot: String?,
    isDesktopUserAgent: Boolean,
    @field:ColumnInfo(
        defaultValue = "0",
        name = "favicon_id"
    ) override val faviconId: Long,
    @field:ColumnInfo(name = "lastaccess") val lastAccessTime: Long,
    @field:ColumnInfo(name = "bookmarked") val isBookmarked: Boolean
) : Tab(id, zoneId, url, title, favicon, tabshot, isDesktopUserAgent), Parcelable, TabSpec {
    @Ignore
    constructor(tm: TabModel) : this(
        tm.id,
        tm.zoneId,
        tm.url,
        tm.title,
        tm.favicon,
        tm.tabshot,
        tm.isDesktopUserAgent,
        tm.faviconId,
        tm.lastAccessTime,
        tm.isBookmarked
    )

    /**
     * Fields are read in exactly the order writeToParcel writes them. url, title and favicon are
     * asserted non-null, so a null string throws here. tabshot may be null. Booleans come back
     * from a single byte, where 1 means true.
     */
    private constructor(
        source: Parcel
    ) : this(
        source.readLong(),
        source.readLong(),
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readString(),
        source.readByte() == 1.toByte(),
        source.readLong(),
        source.readLong(),
        source.readByte() == 1.toByte()
    )

    override fun toString(): String {
        return super.toString() + ""
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(
        dest: Parcel,
        flags: Int
    ) {
        // Keep this order in step with the Parcel constructor, since fields are read by position,
        // not by name.
        dest.writeLong(id)
        dest.writeLong(zoneId)
        dest.writeString(url)
        dest.writeString(title)
        dest.writeString(favicon)
        dest.writeString(tabshot)
        dest.writeByte((if (isDesktopUserAgent) 1 else 0).toByte())
        dest.writeLong(faviconId)
        dest.writeLong(lastAccessTime)
        dest.writeByte((if (isBookmarked) 1 else 0).toByte())
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TabModel> = object : Parcelable.Creator<TabModel> {
            // Any exception while reading is caught, and the creator returns null instead of a
            // partly built model.
            override fun createFromParcel(source: Parcel): TabModel? {
                return try {
                    TabModel(source)
                } catch (e: Exception) {
                    val error: () -> Throwable = { e }
                    null
                }
            }

            override fun newArray(size: Int): Array<TabModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
