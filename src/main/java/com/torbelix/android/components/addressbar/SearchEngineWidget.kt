/*
 * An address bar button that shows the current search engine and opens a popup list of engines.
 * init creates the adapter and a modal ListPopupWindow anchored to the address bar. Clicking the
 * button runs WidgetRunnable with id 7, which shows that popup. Choosing a row goes through
 * ItemClickListener id 0, which sets the icon, notifies the Listener and dismisses the popup. init
 * must run before searchEngines is assigned, because the setter dereferences the adapter with !!.
 */
package com.torbelix.android.components.addressbar

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.ListPopupWindow
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.ui.ExperimentalComposeUiApi
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.accompanist.pager.ExperimentalPagerApi
import com.torbelix.android.metafs.bitmap.RemoteImageModel
import com.torbelix.android.repo.main.models.SearchEngine
import com.torbelix.android.ui.R

@ExperimentalFoundationApi
@ExperimentalMaterialApi
@ExperimentalComposeUiApi
@ExperimentalPagerApi
class SearchEngineWidget @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : AddressBarWidget(context, attrs, defStyleAttr) {

  // Search Engines Popup.
  internal var popupWindow: ListPopupWindow? = null
  private var adapter: SearchEngineAdapter? = null

  /**
   * The setter copies the engines into the adapter's own list and refreshes the popup rows.
   * Replacing the list object is the only way to refresh; mutating it in place does not update the
   * adapter.
   */
  var searchEngines: List<SearchEngine> = mutableListOf()
    set(engines) {
      field = engines
      adapter!!.engines.clear()
      adapter!!.engines.addAll(engines)
      adapter!!.notifyDataSetChanged()
    }

  /**
   * This is notified with the engine id on every popup selection. It may be null, and then nothing
   * is called.
   */
  internal var listener: Listener? = null

  override fun applyIcon() {
    setThemedDrawable(R.drawable.ic_addressbar_search)
  }

  override fun init(context: Context) {
    super.init(context)
    contentDescription = context.getString(R.string.acc_addressbar_search)

    adapter = SearchEngineAdapter(context)
    popupWindow = ListPopupWindow(context).apply {
      anchorView = addressBar
      isModal = true
      setAdapter(adapter)
      // Id 0 selects the search-engine branch of ItemClickListener.
      setOnItemClickListener(ItemClickListener(this@SearchEngineWidget, 0))
    }

    // Trick: Disable the parent click, call ours.
    super.setOnClickListener { WidgetRunnable(this, 7).run() }
  }

  fun setListener(listener: Listener?) {
    this.listener = listener
  }

  /**
   * Listeners set from outside are ignored. Only the click handler registered through super in
   * init stays active.
   */
  override fun setOnClickListener(listener: OnClickListener?) {}

  class SearchEngineAdapter(
    private val context: Context
  ): BaseAdapter() {
    internal val engines = mutableListOf<SearchEngine>()

    override fun getCount(): Int = engines.size
    override fun getItem(position: Int): Any = engines[position]
    /**
     * Returning engine.id as the row id is what lets ItemClickListener find the chosen engine.
     * With hasStableIds true, engine ids should be unique within the list.
     */
    override fun getItemId(position: Int): Long = engines[position].id
    override fun hasStableIds(): Boolean = true

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
      // The list hands no view to recycle for a new row.
      val view = (convertView ?: LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false)) as TextView
      val engine = engines[position]

      view.text = engine.name

      // Both the bundled and remote icons are sized to this dimension. For bundled icons it is set
      // through setBounds; for remote icons it is the target size.
      val size = context.resources.getDimensionPixelSize(R.dimen.icon_size_med)
      // A bundled icon resource takes priority. Only when there is none is the engine's iconUrl
      // loaded remotely.
      val resource = SearchEngine.getIconResource(engine.id, null)
      if (resource != null) {
        val drawable = AppCompatResources.getDrawable(context, resource)
        drawable?.setBounds(0, 0, size, size)
        view.setCompoundDrawablesRelative(drawable, null, null, null)
      } else {
        // The remote icon shows ic_empty_med while loading and when loading fails. Each callback
        // places the drawable at the row's start.
        Glide.with(context)
          .load(RemoteImageModel(engine.iconUrl))
          .placeholder(R.drawable.ic_empty_med)
          .error(R.drawable.ic_empty_med)
          .into(object :
            CustomTarget<Drawable>(size, size) {
            // When the request is cleared, the row shows the placeholder instead of a drawable
            // that may be released.
            override fun onLoadCleared(placeholder: Drawable?) {
              view.setCompoundDrawablesRelativeWithIntrinsicBounds(placeholder, null, null, null)
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
              view.setCompoundDrawablesRelativeWithIntrinsicBounds(errorDrawable, null, null, null)
            }

            override fun onLoadStarted(placeholder: Drawable?) {
              view.setCompoundDrawablesRelativeWithIntrinsicBounds(placeholder, null, null, null)
            }

            override fun onResourceReady(
              resource: Drawable,
              transition: Transition<in Drawable>?
            ) {
              view.setCompoundDrawablesRelativeWithIntrinsicBounds(resource, null, null, null)
            }
          })
      }

      return view
    }
  }

  interface Listener {
    fun onSearchEngineChanged(id: Long)
  }
}
