/*
 * Keeps a search-filtered copy of the download list and binds each entry to a row whose visible
 * buttons follow from its status. The owning screen fills and edits the list through the set,
 * insert and get methods, none of which notify the adapter, so that screen must notify it itself.
 * Row and button taps come back through DownloadItemClickListener as the row's current adapter
 * position, which getDownloadFileInfo turns back into the entry. Thumbnails are fetched only for
 * succeeded downloads, through DownloadItemThumbnailLoader.
 */
package com.torbelix.android.fragments.vault.downloads

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torbelix.android.R
import com.torbelix.android.repo.data.IMetaFsOperation
import com.torbelix.android.vault.fileinfo.DownloadFileInfo
import com.torbelix.android.vault.filemanager.FileManager

/**
 * The download manager's list: one row per download (name, state, progress) with the buttons that
 * its state allows: pause while running, resume while paused or waiting, retry once failed or
 * cancelled, cancel while not finished. A tap on the row opens the file.
 */
class VaultDownloadListAdapter(
    private val clickListener: DownloadItemClickListener,
    private val thumbnailLoader: DownloadItemThumbnailLoader
) : RecyclerView.Adapter<VaultDownloadListAdapter.DownloadViewHolder>() {

    /**
     * Every callback gets an index into this adapter's filtered list, not into the caller's full
     * list.
     */
    interface DownloadItemClickListener {
        fun openFile(downloadItemIndex: Int)
        fun onPause(downloadItemIndex: Int)
        fun onResume(downloadItemIndex: Int)
        fun onCancel(downloadItemIndex: Int)
        fun onRetry(downloadItemIndex: Int)
    }

    /**
     * onBindViewHolder runs the returned Runnable at once, but the callback may come later, after
     * the row has been recycled.
     */
    interface DownloadItemThumbnailLoader {
        fun loadThumbnail(downloadItemIndex: Int, callback: FileManager.Callback<Bitmap>): Runnable
    }

    private val downloadFiles = ArrayList<DownloadFileInfo>()

    /** Text the list is filtered by; null shows every download. */
    var searchQuery: String? = null

    /**
     * The filter is applied only here, so changing searchQuery later changes nothing until the
     * list is set again. Example: the query "pdf" keeps "Report.PDF" and drops "photo.jpg".
     */
    fun setDownloadFileInfoList(files: List<DownloadFileInfo>) {
        downloadFiles.clear()
        downloadFiles.addAll(files.filter { matchesSearchQuery(it) })
    }

    /**
     * Returns null instead of throwing when the index is outside the list.
     */
    fun getDownloadFileInfo(index: Int): DownloadFileInfo? = downloadFiles.getOrNull(index)

    /**
     * Replaces the entry in place; an index outside the list throws IndexOutOfBoundsException.
     */
    fun setDownloadFileInfo(index: Int, file: DownloadFileInfo) {
        downloadFiles[index] = file
    }

    fun insertDownloadFIleInfo(index: Int, file: DownloadFileInfo) {
        downloadFiles.add(index, file)
    }

    /** Downloads are the same when their ids are (DownloadFileInfo.equals). */
    fun getIndexOf(file: DownloadFileInfo): Int = downloadFiles.indexOf(file)

    /**
     * A null or an empty query matches everything; otherwise the query must be a case-insensitive
     * substring of the name.
     */
    fun matchesSearchQuery(file: DownloadFileInfo): Boolean =
        searchQuery.isNullOrEmpty() || file.name.contains(searchQuery!!, ignoreCase = true)

    override fun getItemCount(): Int = downloadFiles.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DownloadViewHolder =
        DownloadViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.vault_download_list_item, parent, false))

    override fun onBindViewHolder(holder: DownloadViewHolder, position: Int) {
        val file = downloadFiles[position]
        val status = file.status
        holder.name.text = file.name
        // Shows the status's name in lower case as it stands, with no string resource.
        holder.status.text = status.name.lowercase()
        holder.progress.visibility = if (status.isFinished) View.GONE else View.VISIBLE
        holder.progress.progress = file.percentage
        holder.pause.visibility = if (status == IMetaFsOperation.Status.RUNNING) View.VISIBLE else View.GONE
        holder.resume.visibility = if (status == IMetaFsOperation.Status.PAUSED || status == IMetaFsOperation.Status.AWAITING) View.VISIBLE else View.GONE
        holder.retry.visibility = if (status == IMetaFsOperation.Status.FAILED || status == IMetaFsOperation.Status.CANCELLED) View.VISIBLE else View.GONE
        holder.cancel.visibility = if (status.isFinished) View.GONE else View.VISIBLE
        // The listeners read the position at tap time, so rows shifted by inserts still report the
        // right index. A row that no longer has a position (NO_POSITION, for example while it is
        // being removed) ignores the tap.
        holder.itemView.setOnClickListener { holder.index()?.let(clickListener::openFile) }
        holder.pause.setOnClickListener { holder.index()?.let(clickListener::onPause) }
        holder.resume.setOnClickListener { holder.index()?.let(clickListener::onResume) }
        holder.retry.setOnClickListener { holder.index()?.let(clickListener::onRetry) }
        holder.cancel.setOnClickListener { holder.index()?.let(clickListener::onCancel) }
        // Clears the picture that a recycled row may still show from its previous download.
        holder.thumbnail.setImageDrawable(null)
        if (status == IMetaFsOperation.Status.SUCCEEDED) {
            thumbnailLoader.loadThumbnail(position, object : FileManager.Callback<Bitmap> {
                override fun onSuccess(result: Bitmap?) {
                    // Sets the bitmap only if the holder is still bound to the same position, so a
                    // late result does not land on a row reused for another download.
                    if (holder.bindingAdapterPosition == position) holder.thumbnail.setImageBitmap(result)
                }

                override fun onFailure() {}
            }).run()
        }
    }

    class DownloadViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val thumbnail: ImageView = view.findViewById(R.id.download_thumbnail)
        val name: TextView = view.findViewById(R.id.download_name)
        val status: TextView = view.findViewById(R.id.download_status)
        val progress: ProgressBar = view.findViewById(R.id.download_progress)
        val pause: View = view.findViewById(R.id.download_pause)
        val resume: View = view.findViewById(R.id.download_resume)
        val retry: View = view.findViewById(R.id.download_retry)
        val cancel: View = view.findViewById(R.id.download_cancel)

        fun index(): Int? = bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION }
    }
}
