/*
 * Base for the data objects passed to a settings widget's setData. It holds the row's view id plus
 * string and drawable resource ids, and each subclass supplies its own type byte.
 */
package com.torbelix.android.components.widgets.settings

import android.content.Context
import android.view.View
import com.torbelix.android.utils.TentaUtils

abstract class SettingData<G : View>(
    val id: Int,
    val titleRes: Int,
    val descRes: Int,
    val iconRes: Int
) {
    abstract val type: Byte

    //region Getters
    fun getDescription(view: G?) = view!!.context.getString(descRes)
    /**
     * Needs a non-null view, since !! throws NullPointerException on null, and titleRes must name
     * an existing string.
     */
    fun getTitle(view: G?) = view!!.context.getString(titleRes)

    fun toString(context: Context) = StringBuilder()
        .append(this.javaClass.simpleName)
        .append(" [id: ").append(TentaUtils.getName(context, id))
        .append(", title: ").append(TentaUtils.getName(context, titleRes))
        .append(", desc: ").append(TentaUtils.getName(context, descRes))
        .append(", icon: ").append(TentaUtils.getName(context, iconRes))
        .append("]")
        .toString()
    //endregion
}
