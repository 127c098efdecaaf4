/*
 * Produces favicon bitmaps for image views and stores remote favicons on disk. The load overloads
 * try a stored icon file first; when the path is empty or reading it fails, they fall back to a
 * generated icon, which is a filled circle with one uppercase letter taken from the address's main
 * domain or else from the title. Generated icons are memoized in bitmapCache, so repeat requests
 * get the same Bitmap back. save and cacheFavicons fetch icons through Glide and pass each result
 * to SaveBitmapTask.
 */
@file:Suppress("DEPRECATION_ERROR")

package com.torbelix.android.utils.bitmap

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.util.TypedValue

import androidx.annotation.WorkerThread
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.torbelix.android.favicons.FaviconCache
import com.torbelix.android.favicons.FaviconEntity
import com.torbelix.android.metafs.bitmap.BitmapLoader
import com.torbelix.android.metafs.bitmap.RemoteImageModel
import com.torbelix.android.metafs.bitmap.TextDrawable
import com.torbelix.android.metafs.util.SaveBitmapTask
import com.torbelix.android.repo.AppVM
import com.torbelix.android.repo.main.models.Tab
import com.torbelix.android.repo.main.models.TabModel
import com.torbelix.android.repo.utils.retrieveZoneRepository
import com.torbelix.android.speeddial.main.retrieveCardsRepository
import com.torbelix.android.sync.models.Bookmark
import com.torbelix.android.utils.AppExecutor
import com.torbelix.android.utils.DomainUtils
import com.torbelix.android.utils.Logger
import com.torbelix.android.utils.R
import com.torbelix.android.utils.TentaImageUtils

import java.util.Locale

object FaviconUtils : FaviconCache {

  /**
   * Keys look like "D_false_48" (letter, inverted flag, pixel size), and the stored Bitmap is
   * returned as is, so every getGenerated caller with the same key shares one instance.
   */
  private val bitmapCache : HashMap<String,Bitmap> = HashMap()

  /**
   * Only a non-empty iconPath is read from disk, and it is read asynchronously; both loader
   * callbacks post to the main thread before touching iconView, because views may only be changed
   * there.
   */
  override fun load(address: String?, title: String?, iconPath: String?,
                    iconView: AppCompatImageView, inverted: Boolean, vararg sizes : Int) {
    iconView.apply {
      if (iconPath?.isNotEmpty() == true) {
        BitmapLoader.loadLocal(context, iconPath, 1.toByte(), object: BitmapLoader.BitmapLoadedListener {
          // Falls back through FaviconFallbackTask on the main thread, passing the same address,
          // title, inversion and sizes.
          override fun onBitmapFailed(url: String?) {
            // Could not find the icon on the disk using provided path. But we still have the
            // address and title so we can generate an icon.
            AppExecutor.launchOnMainThread(FaviconFallbackTask(address, title, iconView, inverted, sizes))
          }

          override fun onBitmapLoaded(url: String, bitmap: Bitmap) {
            AppExecutor.launchOnMainThread { iconView.setImageBitmap(bitmap) }
          }
        })
      } else {
        // Cannot load the icon from the disk because the path is null or empty, but we still have the
        // address and the title so we can generate an icon.
        loadFallback(address, title, iconView, inverted, *sizes)
      }
    }
  }

  override fun loadFallback(address: String?, title: String?, iconView: AppCompatImageView,
                            inverted: Boolean, vararg sizes: Int) {
    iconView.apply {
      val context = iconView.context
      // Only the first of the varargs sizes is used; with none given, the card_icon_size dimension
      // sets the edge of the square in pixels.
      val size = if (sizes.isEmpty()) {
        context.resources.getDimensionPixelSize(R.dimen.card_icon_size)
      } else {
        sizes[0]
      }
      // The first character of the main domain wins; the title is used only when the address is
      // null or blank or yields a blank domain. For example, a blank address with the title "docs"
      // gives "D".
      val mainDomain = if (!address.isNullOrBlank()) DomainUtils.getMainDomain(address) else null
      var iconTitle: String? = if (!mainDomain.isNullOrBlank()) {
        mainDomain.substring(0, 1).toUpperCase(Locale.getDefault())
      } else {
        null
      }
      if (iconTitle == null && title?.isNotEmpty() == true) {
        iconTitle = title.substring(0, 1).toUpperCase(Locale.getDefault())
      }
      // With no letter from either source, the placeholder is shown and nothing is generated or
      // cached.
      if (iconTitle == null) {
        Logger.GLIDE.e{"Both title and address are empty, setting default icon"}
        setImageResource(placeholderIcon)
        return
      }

      // Any exception while drawing, such as Bitmap.createBitmap rejecting a size of 0, also ends
      // in the placeholder.
      try {
        setImageBitmap(
          FaviconUtils.getGenerated(context, iconTitle, inverted, size)
        )
      } catch (ex: Exception){
        setImageResource(placeholderIcon)
      }
    }
  }

  /**
   * Uses the same letter selection for callers without a view: it returns the generated bitmap, or
   * null when no letter can be derived or generation throws, and the caller then chooses a
   * default.
   */
  override fun loadFallback(address: String?, title: String?, context: Context, inverted : Boolean,
                            vararg sizes: Int) : Bitmap? {
    val size = if (sizes.isEmpty()) {
      context.resources.getDimensionPixelSize(R.dimen.card_icon_size)
    } else {
      sizes[0]
    }
    val mainDomain = if (!address.isNullOrBlank()) DomainUtils.getMainDomain(address) else null
    var iconTitle: String? = if (!mainDomain.isNullOrBlank()) {
      mainDomain.substring(0, 1).toUpperCase(Locale.getDefault())
    } else {
      null
    }
    if (iconTitle == null && title?.isNotEmpty() == true) {
      iconTitle = title.substring(0, 1).toUpperCase(Locale.getDefault())
    }
    if (iconTitle == null) {
      Logger.GLIDE.e{"Both title and address are empty, return null to set default icon"}
      return null
    }

    return try {
      FaviconUtils.getGenerated(context, iconTitle, inverted, size)
    } catch (ex : Exception){
      null
    }
  }

  /**
   * A null bookmark shows the placeholder; otherwise its url, title and favicon path go through
   * load without inversion.
   */
  fun load(bookmark: Bookmark?, iconView: AppCompatImageView, vararg sizes: Int) {
    if (bookmark == null){
      iconView.setImageResource(placeholderIcon)
    } else {
      load(bookmark.url, bookmark.title, bookmark.favicon, iconView, false, *sizes)
    }
  }

  fun load(tab: Tab?, iconView: AppCompatImageView, inverted: Boolean, vararg sizes: Int) {
    if (tab == null) {
      iconView.setImageResource(placeholderIcon)
    } else {
      load(tab.url, tab.title, tab.favicon, iconView, inverted, *sizes)
    }
  }

  /**
   * Blocking read of a stored icon; a null path throws NullPointerException from !!, which
   * getPngBytes catches and turns into null.
   */
  @WorkerThread
  override fun get(context: Context, path: String?): Bitmap? = BitmapLoader.getLocal(context, path!!, 1.toByte())

  /**
   * Draws a size-by-size ARGB_8888 bitmap: first a circle of radius size/2 centered in it, then
   * the letter on top; inverted swaps the two colors between the circle and the text.
   */
  override fun getGenerated(context: Context, iconChar: String, inverted: Boolean, size: Int): Bitmap {
    val cfgHash = String.format(Locale.US,"%s_%s_%d",iconChar,inverted,size)
    val cached = bitmapCache[cfgHash]
    if (cached != null) return cached

    val bitmap: Bitmap
    val c = Canvas()
    bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).also {
      c.setBitmap(it)
    }

    val circlePaint = Paint()
    circlePaint.color = ContextCompat.getColor(context, if (inverted) foregroundColor else backgroundColor)
    circlePaint.style = Paint.Style.FILL
    circlePaint.isAntiAlias = true

    val cx = size / 2f
    c.drawCircle(cx, cx, cx, circlePaint)

    val textColor = ContextCompat.getColor(context, if (!inverted) foregroundColor else backgroundColor)
    TextDrawable(context).apply {
      text = iconChar
      setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimensionPixelSize(com.torbelix.android.logic.R.dimen.favicon_fallback_text_size).toFloat())
      setTextColor(textColor)
      setTextAlign(Layout.Alignment.ALIGN_CENTER)
      // Centers the text by its intrinsic size: with size 48 and width 20, bx = (48 - 20) / 2 =
      // 14, so the bounds run from 14 to 34.
      val w = intrinsicWidth
      val h = intrinsicHeight
      val bx = (size - w) / 2
      val by = (size - h) / 2
      setBounds(bx, by, w + bx, h + by)
      draw(c)
    }
    bitmapCache[cfgHash] = bitmap
    return bitmap
  }

  @WorkerThread
  override fun getPngBytes(context: Context, path: String?): ByteArray? {
    return try {
      val img = get(context, path)
      TentaImageUtils.toByteArray(img, Bitmap.CompressFormat.PNG, false)
    } catch (ex: Exception){
      null
    }
  }

  /**
   * Runs on the sync executor. When shouldRefresh returns false, nothing is downloaded and only
   * updateMissingFavicons runs with the tab's url, the icon url and faviconId; otherwise Glide
   * fetches the icon.
   */
  fun save(context: Context, tab: TabModel, iconUrl: String) {
    AppExecutor.launchOnSyncThread {
      if (!SaveBitmapTask.FaviconSaver.shouldRefresh(context, tab, iconUrl)) {
        retrieveCardsRepository(AppVM.app)
          .updateMissingFavicons(tab.url, iconUrl, tab.faviconId)
      } else {
        val listener = FaviconBitmapSaverListener(iconUrl)
        try {
          // skipMemoryCache and DiskCacheStrategy.NONE stop Glide from reading or writing its
          // caches, so the bitmap is fetched from RemoteImageModel every time.
          Glide.with(context)
            .asBitmap()
            .load(RemoteImageModel(iconUrl))
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .listener(object: RequestListener<Bitmap> {
              override fun onResourceReady(resource: Bitmap, model: Any, target: Target<Bitmap>?,
                                           dataSource: DataSource, isFirstResource: Boolean): Boolean {
                resource.apply{
                  // Saves synchronously inside the Glide callback; returning true tells Glide the
                  // listener has consumed the result, so the submitted target is not notified.
                  val task = SaveBitmapTask.forFavicon(context, tab, listener, this, iconUrl)
                  task.run()
                }
                return true
              }

              override fun onLoadFailed(exception: GlideException?, model: Any?, target: Target<Bitmap>,
                                        isFirstResource: Boolean): Boolean {
                // A failed download makes the zone repository invalidate this icon url.
                retrieveZoneRepository().invalidateFavicon(iconUrl)
                return true
              }
            })
            .submit()
        } catch (ex: Exception) {
        }
      }
    }
  }

  /**
   * Prefetches icons with the application context, so the requests are not bound to any activity;
   * a null or empty list does nothing.
   */
  override fun cacheFavicons(favicons: List<FaviconEntity>?) {
    if (!favicons.isNullOrEmpty()){
      val app = AppVM.app
      // Entries with id 0 or a blank iconUrl are skipped, and each remaining entry gets its own
      // Glide request.
      favicons.forEach {fav->
        if (fav.id != 0L && fav.iconUrl.isNotBlank()) {
          val id = fav.id
          val iconUrl = fav.iconUrl
          Logger.BSYNC.d {"caching favicon $id :: $iconUrl"}
          Glide.with(app)
            .asBitmap()
            .load(RemoteImageModel(iconUrl))
            .dontTransform()
            .skipMemoryCache(true)
            .listener(object: RequestListener<Bitmap> {
              override fun onResourceReady(resource: Bitmap, model: Any,
                                           target: Target<Bitmap>?,
                                           dataSource: DataSource,
                                           isFirstResource: Boolean): Boolean {
                Logger.GLIDE.d{"favicon loaded from $iconUrl -> $resource"}
                try {
                  // Each loaded bitmap is saved through forSimpleFavicon under the entity's id and
                  // url.
                  SaveBitmapTask.forSimpleFavicon(app, id, resource, iconUrl).run()
                } catch (ex: Exception) {
                }
                return true
              }
              override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>,
                                        isFirstResource: Boolean): Boolean {
                // Here a failure is only logged, whereas save also invalidates the url.
                Logger.GLIDE.dt(e) { "favicon failed loading from $iconUrl" }
                return true
              }
            })
            .submit()
        }
      }
    }
  }

  private val placeholderIcon = R.drawable.ic_logo_mini_placeholder
  /**
   * inverted uses this color for the circle; otherwise it is the text color, and backgroundColor
   * takes the other role.
   */
  private val foregroundColor = com.torbelix.android.logic.R.color.favicon_gen_foreground
  private val backgroundColor = com.torbelix.android.logic.R.color.favicon_gen_background
}
