/*
 * Holds one whitelist rule with a display title and a creation time. When no title is given, the
 * rule text is used. The id is derived from the rule text rather than from a stored key.
 */
package com.torbelix.android.repo.main.models

import androidx.room.ColumnInfo
import com.torbelix.android.repo.data.IModel
import com.torbelix.android.utils.TentaUtils
import java.util.Date

class WhitelistEntry(
    @ColumnInfo(name = "rule") val rule: String,
    @ColumnInfo(name = "title") val title: String = rule,
    @ColumnInfo(
        defaultValue = "0",
        name = "cr_time"
    ) val creationTime: Date) : IModel {

    /**
     * The id is the rule's hash widened to Long, so entries with identical rule text always report
     * the same id.
     */
    override val id: Long
        get() = rule.hashCode().toLong()

    override fun toString(): String {
        return "Whitelist [local:$rule ($title) ${TentaUtils.DF_API_DATE.format(creationTime)}"
    }
}
