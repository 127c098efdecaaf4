/*
 * Shows one vault image in a fragment. The file path comes from the arguments bundle, which
 * newInstance fills. Each onResume waits for the metafs layer to be ready, opens the vault, reads
 * the file through a MetaFsReadStream, decodes it into the bitmap field, and posts a
 * BitmapDisplayRunnable to the main looper. onDestroyView holds the lock while it drops the bitmap
 * and releases the image view.
 */
package com.torbelix.android.fragments.vault.viewers.image

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import com.torbelix.android.core.R
import com.torbelix.android.metafs.data.MetaFsManager
import com.torbelix.android.metafs.util.MetaFsReadStream
import com.torbelix.android.repo.AppVM
import com.torbelix.android.vault.utils.PathUtil
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(androidx.fragment.app.Fragment::class)
class ImageViewFragment : Hilt_ImageViewFragment() {

	var filePath: String? = null
	var bitmap: Bitmap? = null

	var fullScreen: VaultImageView.IFullScreen? = null

	val lock = Any()

	@Inject
	lateinit var metaFsManager: MetaFsManager

	/* Lifecycle */

	override fun onCreateView(inflater: LayoutInflater,
							  container: ViewGroup?,
							  savedInstanceState: Bundle?): View? {
		return inflater.inflate(R.layout.fr_vault_viewer_image, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// A missing argument becomes an empty string, so the non-null assertion in onResume does
		// not throw for it.
		filePath = arguments?.getString("filePath") ?: ""
		vaultImageView?.setToggleFullScreen(fullScreen)
	}

	override fun onResume() {
		super.onResume()
		AppVM.onMetafsReady {
			// If the fragment has no context by the time metafs is ready, it loads nothing.
			val ctx = this@ImageViewFragment.context ?: return@onMetafsReady
			try {
				metaFsManager.vaultHelper.open(ctx)?.let {
					// The path's root is trimmed before parsing, and the Uri's path part is used,
					// with the whole string as the fallback.
					val uri = Uri.parse(PathUtil.trimPathRoot(filePath!!))
					val stream = MetaFsReadStream(it, uri.path ?: uri.toString())
					val bitmapOptions = BitmapFactory.Options()
					// Files over 2097152 bytes, which is 2 MiB, decode at half width and half
					// height, so a quarter of the pixels. A 3 MB file gets sample size 2, while a
					// 1 MB file gets 1.
					bitmapOptions.inSampleSize = if (stream.getSize() > 2097152L) 2 else 1
					bitmap = BitmapFactory.decodeStream(stream, null, bitmapOptions)
					stream.close()
					Handler(Looper.getMainLooper()).post(BitmapDisplayRunnable(this))
				}
			} catch (ex: Exception) {
				// A failed load leaves the image empty
			}
		}
	}

	override fun onDestroyView() {
		synchronized(lock) {
			bitmap = null
			vaultImageView!!.releaseImage()
		}
		super.onDestroyView()
	}

	/* Getters and setters */

	val progressBar: ProgressBar?
		get() = view?.findViewById(R.id.loadingCircle)
	val vaultImageView: VaultImageView?
		get() = view?.findViewById(R.id.imageView)

	companion object {

		@JvmStatic
		fun newInstance(filePath: String, fullScreen: VaultImageView.IFullScreen): ImageViewFragment {
			return ImageViewFragment().apply {
				// fullScreen is kept only in this field, while filePath goes into the arguments
				// bundle.
				this.fullScreen = fullScreen
				arguments = Bundle().apply {
					putString("filePath", filePath)
				}
			}
		}

	}

}
