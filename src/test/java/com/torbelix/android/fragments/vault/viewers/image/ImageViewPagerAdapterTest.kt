/*
 * Puts two images on the pager adapter inside a plain fragment activity. It checks that each
 * page's fragment carries its file path, that removing the first image moves the second to
 * position zero and drops the first, and that adding the first back at zero restores it there.
 */
package com.torbelix.android.fragments.vault.viewers.image

import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.PagerAdapter
import com.torbelix.android.vault.fileinfo.FileInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.Date

/** The image viewer pages through the folder's images; a deleted page goes and an undo puts it back in place. */
@RunWith(RobolectricTestRunner::class)
class ImageViewPagerAdapterTest {
    private fun image(name: String) = FileInfo("/Images/$name", FileInfo.Type.IMAGE_FILE, name, 10L, Date())

    @Test
    fun pagesOpenTheirImageAndDeleteThenUndoKeepsTheOrder() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val adapter = ImageViewPagerAdapter(activity.supportFragmentManager, object : VaultImageView.IFullScreen {
            override fun toggleViewMode() {}
        })
        val a = image("a.jpg"); val b = image("b.jpg")
        adapter.setFileList(mutableListOf(a, b))

        // getItem(1) builds the page for the second entry and passes its full path in the filePath
        // argument.
        assertEquals("/Images/b.jpg", adapter.getItem(1).requireArguments().getString("filePath"))

        adapter.removeFileInfo(0)
        assertEquals(1, adapter.count)
        assertEquals(0, adapter.getItemPosition(b))
        // POSITION_NONE for the removed image tells the pager to discard that page.
        assertEquals(PagerAdapter.POSITION_NONE, adapter.getItemPosition(a))

        adapter.addFileInfo(0, a)
        assertEquals(a, adapter.getFileInfo(0))
        // Position 2 is past the two entries, so getFileInfo returns null rather than throwing.
        assertEquals(null, adapter.getFileInfo(2))
    }
}
