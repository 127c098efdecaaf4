/*
 * Drives a download-list callback directly, with no fragment view shown. A fragment gets an
 * adapter whose click and thumbnail hooks do nothing, the callback wraps that fragment, and each
 * result it is given is checked against the adapter's item count. The order of steps matters: the
 * failure step relies on the two items left by the first success, and the null step then empties
 * them.
 */
package com.torbelix.android.fragments.vault.downloads

import android.graphics.Bitmap
import com.torbelix.android.repo.data.IMetaFsOperation
import com.torbelix.android.vault.fileinfo.DownloadFileInfo
import com.torbelix.android.vault.filemanager.FileManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The download manager lists what the download file manager returns, and a failed load keeps the list. */
@RunWith(RobolectricTestRunner::class)
class DownloadListCallbackTest {
    /**
     * Identity, name and path all derive from id, so for id 2 the name is file2.pdf under
     * /Downloads, and two calls with different statuses differ only in their status.
     */
    private fun download(id: Long, status: IMetaFsOperation.Status) =
        DownloadFileInfo(id, id, "file$id.pdf", "/Downloads/file$id.pdf", false, null, 100L, status, 50)

    @Test
    fun loadedDownloadsFillTheListAndAFailureKeepsIt() {
        val fragment = VaultDownloadManagerFragment()
        val adapter = VaultDownloadListAdapter(object : VaultDownloadListAdapter.DownloadItemClickListener {
            override fun openFile(downloadItemIndex: Int) {}
            override fun onPause(downloadItemIndex: Int) {}
            override fun onResume(downloadItemIndex: Int) {}
            override fun onCancel(downloadItemIndex: Int) {}
            override fun onRetry(downloadItemIndex: Int) {}
        }, object : VaultDownloadListAdapter.DownloadItemThumbnailLoader {
            override fun loadThumbnail(downloadItemIndex: Int, callback: FileManager.Callback<Bitmap>) = Runnable {}
        })
        fragment.downloadListAdapter = adapter
        val callback = DownloadListCallback(fragment)

        callback.onSuccess(listOf(download(1, IMetaFsOperation.Status.SUCCEEDED), download(2, IMetaFsOperation.Status.RUNNING)))
        assertEquals(2, adapter.itemCount)
        // The list holds a RUNNING copy of download 2, but a PAUSED copy is still found at index
        // 1, so the adapter must match entries without comparing status.
        assertEquals(1, adapter.getIndexOf(download(2, IMetaFsOperation.Status.PAUSED)))
        // the same download in a set or map while its state changes
        assertTrue(hashSetOf(download(2, IMetaFsOperation.Status.RUNNING)).contains(download(2, IMetaFsOperation.Status.PAUSED)))

        callback.onFailure()
        assertEquals(2, adapter.itemCount)

        // A null result is not ignored the way a failure is: it clears the list, taking it from
        // two items to zero.
        callback.onSuccess(null)
        assertEquals(0, adapter.itemCount)
    }
}
