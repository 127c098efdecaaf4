/*
 * Backs a list view with spine items from a SpineItemDatasource, asking it again on every count
 * and item lookup so that changes to its list show on the next redraw. Each row shows the item's
 * label, or its href when the label is empty. A delete control, if the layout has one, passes that
 * item to the datasource's removeItem.
 */
package com.torbelix.android.fragments.vault.viewers.utils

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.torbelix.android.core.R
import com.torbelix.android.utils.Logger

class SpineItemAdapter(val datasource: SpineItemDatasource, inflater: LayoutInflater,
                       @LayoutRes val itemLayout: Int) : BaseAdapter() {

  init {
    Logger.READER.i { "datasource size ${datasource.getDataSource().size}" }
  }

  override fun getItem(position: Int): SpineItem
      = datasource.getDataSource()[position]

  /**
   * Ids are the positions, so an item's id changes after an earlier item is removed.
   */
  override fun getItemId(position: Int): Long = position.toLong()

  override fun getCount(): Int = datasource.getDataSource().size

  val inflater = inflater

  override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
    // Reuses the recycled row only when it is a RelativeLayout, otherwise inflates itemLayout,
    // whose root must be a RelativeLayout or the cast throws.
    val view: RelativeLayout = if (convertView != null && convertView is RelativeLayout)
      convertView else inflater.inflate(itemLayout, parent, false) as RelativeLayout

    val tocItem = view.findViewById<TextView>(R.id.text)
    val deleteBtn = view.findViewById<View>(R.id.btn_delete)
    val item = getItem(position)
    if (item.label.isNotEmpty() ) {
      tocItem.text = item.label
    } else {
      tocItem.text = item.href
    }
    // The listener is reset on every bind, so a recycled row always removes the item it currently
    // shows.
    deleteBtn?.setOnClickListener { datasource.removeItem(item) }
    return view
  }

  interface SpineItemDatasource {
    fun getDataSource(): List<SpineItem>
    fun removeItem(item: SpineItem?)
  }
}
