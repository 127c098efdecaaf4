package com.torbelix.android.fragments.vault.viewers.image

import android.view.View

/**
 * Shows the bitmap an image page decoded, on the main thread, and hides its progress; does
 * nothing once the page's view or bitmap is gone.
 */
internal class BitmapDisplayRunnable(private val fragment: ImageViewFragment) : Runnable {
    override fun run() {
        synchronized(fragment.lock) {
            val bitmap = fragment.bitmap ?: return
            fragment.vaultImageView?.setImageBitmap(bitmap)
            fragment.progressBar?.visibility = View.GONE
        }
    }
}
