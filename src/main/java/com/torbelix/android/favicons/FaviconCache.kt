package com.torbelix.android.favicons

import android.content.Context
import android.graphics.Bitmap
import androidx.appcompat.widget.AppCompatImageView

/**
 * Loads favicons into views (a generated letter icon when none is stored) and downloads the
 * favicons not yet cached.
 */
interface FaviconCache {
    fun load(address: String?, title: String?, iconPath: String?, iconView: AppCompatImageView, inverted: Boolean, vararg sizes: Int)

    fun loadFallback(address: String?, title: String?, iconView: AppCompatImageView, inverted: Boolean, vararg sizes: Int)

    fun loadFallback(address: String?, title: String?, context: Context, inverted: Boolean, vararg sizes: Int): Bitmap?

    fun get(context: Context, path: String?): Bitmap?

    fun getGenerated(context: Context, iconChar: String, inverted: Boolean, size: Int): Bitmap

    fun getPngBytes(context: Context, path: String?): ByteArray?

    fun cacheFavicons(favicons: List<FaviconEntity>?)
}
