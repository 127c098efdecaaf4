/*
 * Pages through image files with one ImageViewFragment per FileInfo in a list that the caller
 * supplies through setFileList. That call must come before the pager asks for the count, because
 * every member asserts that the list is non-null. The add, set and remove methods edit the list by
 * position and then call notifyDataSetChanged. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only
 * the current page reaches onResume, so only that page decodes its bitmap.
 */
package com.torbelix.android.fragments.vault.viewers.image

import android.os.Parcelable
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.torbelix.android.vault.fileinfo.FileInfo

class ImageViewPagerAdapter(fragmentManager: FragmentManager,
							private val fullScreen: VaultImageView.IFullScreen
) : FragmentStatePagerAdapter(fragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

	private var fileList: MutableList<FileInfo>? = null

	override fun getCount() = fileList!!.size

	/**
	 * An index outside the list, such as -1 or the list size, returns null instead of throwing.
	 */
	fun getFileInfo(index: Int): FileInfo? {
		return if (index >= 0 && index < fileList!!.size) {
			fileList!![index]
		} else null
	}

	override fun getItem(position: Int): Fragment {
		return ImageViewFragment.newInstance(fileList!![position].path, fullScreen)
	}

	override fun getItemPosition(`object`: Any): Int {
		val items: List<Any> = fileList!!
		// An object that is not in the list gets POSITION_NONE, which makes the pager drop that
		// page and rebuild it after a data change.
		return if (items.contains(`object`)) {
			items.indexOf(`object`)
		} else {
			POSITION_NONE
		}
	}

	fun setFileInfo(position: Int, fileInfo: FileInfo) {
		fileList!![position] = fileInfo
		notifyDataSetChanged()
	}

	fun addFileInfo(position: Int, fileInfo: FileInfo) {
		fileList!!.add(position, fileInfo)
		notifyDataSetChanged()
	}

	fun removeFileInfo(position: Int) {
		fileList!!.removeAt(position)
		notifyDataSetChanged()
	}

	fun setFileList(fileList: MutableList<FileInfo>) {
		// The list is kept by reference, so changes that the caller makes to it later are seen
		// here.
		this.fileList = fileList
	}

	override fun restoreState(state: Parcelable?, loader: ClassLoader?) {
		try {
			// If the saved state cannot be restored, the exception is swallowed and the pager
			// starts from a fresh state.
			super.restoreState(state, loader)
		} catch (t: Throwable) {
			// A state that cannot be restored is dropped
		}
	}

}
