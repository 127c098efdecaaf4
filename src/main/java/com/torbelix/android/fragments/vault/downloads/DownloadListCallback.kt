/*
 * Takes the download list returned by a FileManager query and loads it into the fragment's
 * adapter, dropping null entries. It then shows the empty-list indicator only when the adapter
 * holds no items.
 */
package com.torbelix.android.fragments.vault.downloads

import android.view.View
import com.torbelix.android.core.R
import com.torbelix.android.vault.fileinfo.DownloadFileInfo
import com.torbelix.android.vault.filemanager.FileManager

class DownloadListCallback(private val fragment: VaultDownloadManagerFragment) :
    FileManager.Callback<List<DownloadFileInfo>> {
    override fun onSuccess(downloadFiles: List<DownloadFileInfo>?) {
        fragment.downloadListAdapter?.also { adapter ->
            adapter.setDownloadFileInfoList( if (downloadFiles != null) downloadFiles.filterNotNull() else listOf<DownloadFileInfo>())
            adapter.notifyDataSetChanged()
        }
        fragment.view?.findViewById<View>(R.id.empty_list_indicator)?.also { view ->
            view.visibility = if (fragment.downloadListAdapter!!.itemCount > 0) View.GONE else View.VISIBLE
        }
    }

    override fun onFailure() {
    }

}
