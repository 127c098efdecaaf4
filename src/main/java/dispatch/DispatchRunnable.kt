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
 * mode picks the job; first to fourth must hold the types that branch casts to, or run throws
 * ClassCastException.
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
                val input = first as DefaultScheduler
                val context = second as TransportContext
                val token = third as TransportScheduleCallback
                val inputevent = fourth as EventInternal

                try {
                    val transportBackend = input.c.get(context.getBackendName())
                    // An unregistered backend is reported to the callback rather than thrown, and
                    // the event is never stored.
                    if (transportBackend == null) {
                        val message = String.format(
                            "Transport backend '%s' is not registered",
                            context.getBackendName()
                        )
                        token.onSchedule(IllegalArgumentException(message))
                        return
                    }

                    val transformedevent = transportBackend.decorate(inputevent)
                    // The decorated event is what gets stored; success is reported only after the
                    // critical section returns.
                    input.e.runCriticalSection(
                        n(input, 1, context, transformedevent)
                    )
                    token.onSchedule(null)
                } catch (e: Exception) {
                    e.message
                    // Failures from decorate or the critical section go to the callback instead of
                    // escaping run.
                    token.onSchedule(e)
                }
            }
            // Report discarded upstream media data
            1 -> {
                val eventdispatcher = first as MediaSourceEventListener.EventDispatcher
                val listener = second as MediaSourceEventListener
                val mediaperiodid = third as MediaSource.MediaPeriodId
                val loadeventinfo = fourth as MediaLoadData

                listener.onUpstreamDiscarded(eventdispatcher.windowIndex, mediaperiodid, loadeventinfo)
            }
            // Store a loaded thumbnail, or the placeholder when loading failed
            else -> {
                val bitmap = first as Bitmap?
                val fileManager = second as VaultFileManager
                val fileinfo = third as FileInfo
                val callback = fourth as FileManager.Callback
                // A thumbnail is cached in both cases; a null bitmap stores the shared placeholder
                // and reports failure instead of success.
                if (bitmap != null) {
                    fileManager.cacheThumbnail(fileinfo, bitmap)
                    callback.onSuccess(bitmap)
                } else {
                    fileManager.cacheThumbnail(fileinfo, ThumbnailCache.getInstance().noThumbnail)
                    callback.onFailure()
                }
            }
        }
    }
}
