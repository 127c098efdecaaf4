/*
 * Routes row clicks from list popups to one of three owners, chosen by the integer id given at
 * construction: 0 means a SearchEngineWidget, 1 an ActionPopupWidget, and any other value a
 * PdfViewerFragment. The owner is held as Any and cast on every click, so an id that does not
 * match its owner throws ClassCastException.
 */
package com.torbelix.android.components.addressbar

import android.view.View
import android.widget.AdapterView
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.ui.ExperimentalComposeUiApi
import com.bumptech.glide.Glide
import com.github.barteksc.pdfviewer.PDFView
import com.google.accompanist.pager.ExperimentalPagerApi
import com.torbelix.android.components.widgets.settings.ActionPopupWidget
import com.torbelix.android.fragments.vault.viewers.pdf.PdfViewerFragment
import com.torbelix.android.fragments.vault.viewers.utils.SpineItem
import com.torbelix.android.metafs.bitmap.RemoteImageModel
import com.torbelix.android.repo.main.models.SearchEngine

@ExperimentalFoundationApi
@ExperimentalMaterialApi
@ExperimentalComposeUiApi
@ExperimentalPagerApi
class ItemClickListener internal constructor(
  private val activity: Any, private val id: Int
) : AdapterView.OnItemClickListener {

  override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
    // This switches on the constructor id (this.id), while the bare id inside the branches is the
    // clicked row's Long id.
    when (this.id) {
      0 -> {
        // SearchEngineWidget
        val widget = activity as SearchEngineWidget
        for (engine in widget.searchEngines) {
          // SearchEngineAdapter.getItemId returns engine.id, so the row id equals the engine id.
          // For example, clicking the row for engine 3 passes id = 3.
          if (engine.id == id) {
            val resource = SearchEngine.getIconResource(engine.id, null)
            if (resource != null) {
              widget.setThemedDrawable(resource)
            } else {
              Glide.with(widget.context).load(RemoteImageModel(engine.iconUrl)).into(widget)
            }
            break
          }
        }
        // The listener and popup dismissal run even if no engine matched. popupWindow must already
        // exist, or the !! throws.
        widget.listener?.onSearchEngineChanged(id)
        widget.popupWindow!!.dismiss()
        widget.addressBar?.editor?.let {
          if (it.isEditing) {
            // WidgetRunnable id 0 toggles the soft keyboard 100 ms later, but only while the
            // address bar editor is editing.
            widget.postDelayed(WidgetRunnable(widget, 0), 100)
          }
        }
      }

      1 -> {
        // ActionPopupWidget
        val widget = activity as ActionPopupWidget
        ActionPopupWidget.dispatchPopupItemSelected(widget, position)
      }

      else -> {
        // PdfViewerFragment
        val frag = activity as PdfViewerFragment
        val item: SpineItem = frag.spineItems[position]
        val v: PDFView = frag.pdfView!!
        // href is parsed as a page number, so a non-numeric href throws NumberFormatException.
        v.jumpTo(item.href.toInt())
        frag.toggleSpineHolder()
      }
    }
  }
}
