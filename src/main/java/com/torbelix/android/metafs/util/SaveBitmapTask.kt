package com.torbelix.android.metafs.util

import android.content.Context
import android.graphics.Bitmap
import androidx.annotation.WorkerThread
import com.torbelix.android.metafs.bitmap.TabshotModel
import com.torbelix.android.metafs.data.AMetaFsHelper
import com.torbelix.android.metafs.data.MetaFsHelper
import com.torbelix.android.metafs.data.MetaFsRepository
import com.torbelix.android.repo.entities.zone.TabSpec
import com.torbelix.android.utils.AppExecutor
import com.torbelix.android.utils.Logger
import com.torbelix.android.utils.TentaUtils
import com.torbelix.fs.ACancellable
import com.torbelix.fs.ACancellableOpenListener
import com.torbelix.fs.ACancellableProgress
import com.torbelix.fs.MetaVirtualFile
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.Locale

/**
 * Helper class to handle the storage in MetaFS of bitmap images
 */
abstract class SaveBitmapTask private constructor(context: Context,
                                                  internal val data: TabSpec?,
                                                  internal val listener: BitmapSaverListener,
                                                  protected val bitmap: Bitmap) {
    // -> Members
    protected val context: Context
    protected var metaHelper: MetaFsHelper? = null
    protected val metaFsRepository: MetaFsRepository
    private var file: MetaVirtualFile? = null
    /**
     * Holds whichever stage listener is current: open, then write, then close.
     */
    private var callback: ACancellable? = null
    internal var fileName: String? = null

    //<editor-fold desc="> Core implementation">
    init {
        this.context = context
        // The repository is retrieved with the application context so it does not depend on the
        // passed context.
        this.metaFsRepository = retrieveMetaFsRepository(context.applicationContext)
    }

    /**
     * Converts the bitmap to a byte array using the given compression method
     */
    private fun toBytes(): ByteArray {
        val output = compressBitmap()
        val data: ByteArray = output.toByteArray()
        try {
            // Closing a ByteArrayOutputStream has no effect, so the ignored IOException loses
            // nothing.
            output.close()
        } catch (ignore: IOException) { }
        return data
    }

    /**
     * Compresses the bitmap image
     * @return output stream holding the compressed image
     */
    protected abstract fun compressBitmap(): ByteArrayOutputStream

    /**
     * Handles the error case
     * @param errCode error code
     */
    protected fun handleError(errCode: Int) {
        Logger.IOTTO.e { "Error=${errCode} with file=${fileName}"}
        // The file is closed without a callback and cleared, so a second error report will not
        // close it again.
        if (file != null) {
            file!!.close(null)
            file = null
        }
        // Failures reach the listener on the main thread, matching onPostSave.
        AppExecutor.launchOnMainThread { listener.onBitmapFailed() }
    }

    /**
     * Notifies the listener about the successful save
     * @param result the saved file name
     */
    private fun onPostSave(result: String?) {
        Logger.GLIDE.d { "successfully saved ${result}" }
        listener.onBitmapSaved(data)
    }

    /**
     * Saves the saved bitmap stats to the metafs repository
     */
    protected abstract fun commitToRepo()

    /**
     * Executes the save of the bitmap to the metafs location
     */
    fun run() {
        // Every subclass sets metaHelper in its init block, which runs before run() can be called.
        val system = metaHelper!!.open(context)
        // If the helper cannot open, this returns without calling handleError, so the listener
        // gets neither callback.
        if (system == null) {
            Logger.IOTTO.e { "Error opening metafs!" }
            return
        }
        callback = OpenCallback()
        // Only -201 means the open was accepted and will finish in OpenCallback; any other value
        // is reported at once as the failure code.
        val result = system.ffOpenFile(fileName, 3, 0, callback as OpenCallback)
        if (result != -201) {
            handleError(result)
        }
    }
    //</editor-fold desc="Core implementation">

    //<editor-fold desc="> callbacks">
    /** \internal open file and save bitmap data to it */
    protected inner class OpenCallback : ACancellableOpenListener() {
        override fun onDone(openedFile: Any?, result: Int) {
            Logger.IOTTO.d { "result=${result}" }
            if (result == 0) {
                file = openedFile as? MetaVirtualFile
                callback = WriteProgressCallback()
                val ret = if (file != null)
                    // As with the open, -201 means the write is pending and will finish in
                    // WriteProgressCallback; anything else is an immediate failure.
                    file!!.write(0, toBytes(), callback as WriteProgressCallback)
                else -11
                if (ret != -201) {
                    handleError(ret)
                }
            } else {
                handleError(result)
            }
        }
    }

    /** \internal update progress for save operation */
    protected inner class WriteProgressCallback : ACancellableProgress() {
        override fun onStart(text: String, size: Int) {}
        override fun onDone(result: Int) {
            Logger.IOTTO.d { "result=${result}" }
            // Only negative results fail here; zero or positive continues to closing the file.
            if (result < 0) {
                handleError(result)
            } else {
                callback = CloseCallback()
                // file is set in OpenCallback before this write was started, so it is not null
                // here.
                file!!.close(callback as CloseCallback)
            }
        }
    }

    /** \internal close the file and associate metafile name to repo */
    protected inner class CloseCallback : ACancellable() {
        override fun onDone(result: Int) {
            Logger.IOTTO.d { "result=${result}" }
            // Only 0 counts as success for the close, unlike the write stage.
            if (result != 0) {
                handleError(result)
            } else {
                Logger.GLIDE.i { "saved ${fileName}: ${AMetaFsHelper.getErrorName(result)}" }
                // The repository is updated on the callback's thread before the listener hears of
                // it on the main thread.
                commitToRepo()
                AppExecutor.launchOnMainThread { onPostSave(fileName) }
            }
        }
    }
    //</editor-fold desc="callbacks">

    //<editor-fold desc="> Companion">
    /** \internal Listener to get notified about bitmap saving events */
    interface BitmapSaverListener {
        fun onBitmapSaved(data: TabSpec?)
        fun onBitmapFailed() {}
    }

    companion object {
        /**
         * Creates a new bitmap save request for the tab screenshot
         * @param context the application context
         * @param data the tab model
         * @param listener listener for the save failed/completed calls
         * @param bitmap the bitmap to be saved
         * @return the Tabshot save class instance
         */
        fun forTabshot(context: Context, data: TabSpec, listener: BitmapSaverListener, bitmap: Bitmap): SaveBitmapTask {
            return TabshotSaver(context, data, listener, bitmap)
        }

        /**
         * Creates a new bitmap save request for the favicon of the given tab
         * @param context the application context
         * @param data    the tab model
         * @param listener listener for the save failed/completed calls
         * @param bitmap  the bitmap to be saved
         * @param iconUrl the URL of the favicon
         * @return the favicon save class instance
         */
        fun forFavicon(context: Context, data: TabSpec, listener: BitmapSaverListener,
                       bitmap: Bitmap, iconUrl: String): SaveBitmapTask {
            return FaviconSaver(context, data, listener, bitmap, iconUrl)
        }

        /**
         * Creates a new bitmap save request for the favicon with the given id
         * @param context the application context
         * @param faviconId the ID of the favicon
         * @param bitmap  the bitmap to be saved
         * @param iconUrl the URL of the favicon
         * @return the favicon save class instance
         */
        fun forSimpleFavicon(context: Context, faviconId: Long,
                             bitmap: Bitmap, iconUrl: String): SaveBitmapTask {
            return SimpleFaviconSaver(context, faviconId, bitmap, iconUrl)
        }
    }
    //</editor-fold desc="Companion">

    /**
     *  Helper class to handle the storage in MetaFS of tabshot bitmap images
     *
     */
    class TabshotSaver internal constructor(
        context: Context,
        data: TabSpec,
        listener: BitmapSaverListener,
        bitmap: Bitmap)
        : SaveBitmapTask(context, data, listener, bitmap) {
        private val tabshotModel: TabshotModel

        //<editor-fold desc="> Core implementation">
        /**
         * Ctor
         * @param context application context
         * @param data tab data
         * @param bitmap bitmap to be saved
         */
        init {
            // With no stored tabshot, the path is built from the tab id, e.g. id 42 gives
            // "newtab_42"; Locale.US keeps the digits ASCII.
            val path = if (data.tabshot.isNullOrEmpty())
                TentaUtils.getMetaFsImageFullPath(String.format(Locale.US, "newtab_%d", data.id))
            else
                data.tabshot!!
            tabshotModel = TabshotModel.from(path)
            fileName = tabshotModel.path
            Logger.GLIDE.d { "for tabshot: ${data}"}
            metaHelper = retrieveMetaFsManager().tabshotsHelper
        }

        /** Compresses the tabshot bitmap to the output stream's bytearray with quality 20 */
        override fun compressBitmap(): ByteArrayOutputStream {
            val output = ByteArrayOutputStream()
            // JPEG at quality 20 keeps tab screenshots small at the cost of detail.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 20, output)
            return output
        }

        /** Commits the screenshot path to the tabs repository */
        override fun commitToRepo() {
            // The repository receives the versioned path of the incremented model, not fileName as
            // written.
            metaFsRepository.updateTabshot(data!!.id, tabshotModel.increment().versionedPath)
        }
        //</editor-fold desc="Core implementation">
    }

    /**
     * Favicon saver saves the favicon image to the MetaFS
     */
    class FaviconSaver internal constructor(
        context: Context, data: TabSpec,
        listener: BitmapSaverListener,
        bitmap: Bitmap, private val iconUrl: String)
        : SaveBitmapTask(context, data, listener, bitmap) {
        //<editor-fold desc="> Core implementation">
        init {
            // The file name depends only on iconUrl, so tabs sharing a favicon URL write the same
            // file.
            fileName = TentaUtils.getMetaFsImageFullPath(iconUrl)
            Logger.GLIDE.d { "for favicon: ${data}"}
            metaHelper = retrieveMetaFsManager().faviconHelper
        }

        override fun compressBitmap(): ByteArrayOutputStream {
            val output = ByteArrayOutputStream()
            // PNG is lossless, so compress ignores the quality value of 50.
            bitmap.compress(Bitmap.CompressFormat.PNG, 50, output)
            return output
        }

        /** Stores the favicon image for the current tab in the repository */
        override fun commitToRepo() {
            Logger.GLIDE.d { "updating favicon in repo for ${data} | ${iconUrl} | ${fileName}" }
            // data is never null here because the constructor takes a non-null TabSpec.
            metaFsRepository.saveFavicon(data!!.id, iconUrl, fileName!!, 0)
        }
        //</editor-fold desc="Core implementation">

        /** Companion **/
        companion object {
            /**
             * Checks whether the favicon of the given tab should be refreshed
             * @param context     the application context
             * @param data the tab model
             * @param iconUrl     the favicon URL
             */
            @WorkerThread
            fun shouldRefresh(context: Context, data: TabSpec, iconUrl: String): Boolean {
                val relativePath: String = TentaUtils.getMetaFsImageFullPath(iconUrl)
                // This is the same repository call as FaviconSaver.commitToRepo, with last
                // argument 1 instead of 0, and its result is returned as is.
                return retrieveMetaFsRepository(context.applicationContext)
                    .saveFavicon(data.id, iconUrl, relativePath, 1)
            }
        }
    }

    /**
     * SimpleFavicon saver saves the favicon image to the MetaFS for bookmarks
     */
    class SimpleFaviconSaver internal constructor(context: Context, faviconId: Long,
                                               bitmap: Bitmap, private val iconUrl: String)
        : SaveBitmapTask(context, null, EmptyBitmapSaverListener, bitmap) {
        //<editor-fold desc="> Core implementation">
        private val faviconId: Long

        init {
            this.faviconId = faviconId
            fileName = TentaUtils.getMetaFsImageFullPath(iconUrl)
            Logger.GLIDE.d { "for bookmark favicon: ${faviconId}"}
            metaHelper = retrieveMetaFsManager().faviconHelper
        }

        override fun compressBitmap(): ByteArrayOutputStream {
            val output = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.PNG, 50, output)
            return output
        }

        /** Stores the favicon image path for the favicon id in the repository */
        override fun commitToRepo() {
            Logger.GLIDE.d { "updating favicon in repo at ${faviconId} | ${iconUrl} | ${fileName}" }
            // The repository is keyed by faviconId rather than a tab id, since there is no TabSpec
            // here.
            metaFsRepository.refreshFavicon(faviconId, iconUrl, fileName!!)
        }
        //</editor-fold desc="Core implementation">
    }
}
