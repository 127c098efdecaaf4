/*
 * Packs three unrelated deferred actions into one Runnable, picked by mode and fed by four untyped
 * slots that run() casts to the types each branch expects. Mode 0 schedules an event on a
 * datatransport backend and reports the outcome to a callback. Mode 1 forwards an
 * upstream-discarded notification to an ExoPlayer media source listener. Any other mode caches a
 * vault thumbnail and then notifies a file manager callback. Slots given in the wrong order fail
 * with ClassCastException inside run(), before any callback is told.
 */
package dispatch

import android.graphics.Bitmap
import androidx.camera.core.processing.n
import com.google.android.datatransport.TransportScheduleCallback
import com.google.android.datatransport.runtime.EventInternal
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler
import com.google.android.exoplayer2.source.MediaLoadData
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.MediaSourceEventListener
import com.torbelix.android.vault.fileinfo.FileInfo
import com.torbelix.android.vault.filemanager.FileManager
import com.torbelix.android.vault.filemanager.VaultFileManager
import com.torbelix.android.vault.utils.ThumbnailCache

/**
 * The slots must be filled in the order the chosen branch casts them; only first in the default
 * branch may be null.
 */
class DispatchRunnable(
    val mode: Int,
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?
) : Runnable {

    override fun run() {
        when (mode) {
            // Schedule an event on its transport backend
            0 -> {
                val scheduler = first as DefaultScheduler
                val context = second as TransportContext
                val callback = third as TransportScheduleCallback
                val event = fourth as EventInternal

                try {
                    // Backends are looked up by the context's backend name. A missing one reaches
                    // the callback as IllegalArgumentException, and nothing is scheduled.
                    val transportBackend = scheduler.c.get(context.getBackendName())
                    if (transportBackend == null) {
                        val message = String.format(
                            "Transport backend '%s' is not registered",
                            context.getBackendName()
                        )
                        callback.onSchedule(IllegalArgumentException(message))
                        return
                    }

                    // The backend decorates the event first, so the critical section receives the
                    // decorated form and not the raw event.
                    val decoratedEvent = transportBackend.decorate(event)
                    scheduler.e.runCriticalSection(
                        n(scheduler, 1, context, decoratedEvent)
                    )
                    // Null signals success and is sent only after the critical section returned
                    // without throwing.
                    callback.onSchedule(null)
                } catch (e: Exception) {
                    e.message
                    // Any exception from the lookup, the decoration or the critical section goes
                    // to the callback instead of escaping run().
                    callback.onSchedule(e)
                }
            }
            // Report discarded upstream media data
            1 -> {
                val eventDispatcher = first as MediaSourceEventListener.EventDispatcher
                val listener = second as MediaSourceEventListener
                val mediaPeriodId = third as MediaSource.MediaPeriodId
                val mediaLoadData = fourth as MediaLoadData

                // The window index comes from the dispatcher, so the listener hears about the
                // period within that dispatcher's window.
                listener.onUpstreamDiscarded(eventDispatcher.windowIndex, mediaPeriodId, mediaLoadData)
            }
            // Store a loaded thumbnail, or the placeholder when loading failed
            else -> {
                val bitmap = first as Bitmap?
                val fileManager = second as VaultFileManager
                val fileInfo = third as FileInfo
                val callback = fourth as FileManager.Callback
                // A thumbnail is cached either way: a failed load stores the shared noThumbnail
                // placeholder for the file before onFailure runs.
                if (bitmap != null) {
                    fileManager.cacheThumbnail(fileInfo, bitmap)
                    callback.onSuccess(bitmap)
                } else {
                    fileManager.cacheThumbnail(fileInfo, ThumbnailCache.getInstance().noThumbnail)
                    callback.onFailure()
                }
            }
        }
    }
}
