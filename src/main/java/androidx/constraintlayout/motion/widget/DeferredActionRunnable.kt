/*
 * Runs one deferred action chosen by an integer kind, applying it to two untyped objects given at
 * construction. The constructor only stores kind, first and second. On each call, run uses a
 * single when to cast first and second to the types that branch expects and then makes the call,
 * so a mismatched pair fails with ClassCastException at run time rather than at construction.
 * Kinds 0 through 28 each have their own branch, and every other value falls through to the dialog
 * setup branch. Nothing is kept between calls, so running it twice repeats the same action.
 */
package androidx.constraintlayout.motion.widget

import android.app.job.JobParameters
import android.content.Context
import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.media.AudioTrack
import android.util.Log
import android.view.Surface
import android.view.View

import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.strictmode.FragmentStrictMode
import androidx.fragment.app.strictmode.Violation
import androidx.lifecycle.DispatchQueue
import androidx.lifecycle.MutableLiveData
import androidx.profileinstaller.ProfileInstallerInitializer
import androidx.room.MultiInstanceInvalidationClient
import androidx.room.TransactionExecutor
import androidx.window.embedding.ExtensionEmbeddingBackend
import androidx.window.layout.SidecarWindowBackend
import androidx.window.layout.WindowLayoutInfo
import androidx.work.ListenableWorker
import androidx.work.impl.WorkerWrapper
import androidx.work.impl.constraints.ConstraintListener
import androidx.work.impl.constraints.trackers.ConstraintTracker
import androidx.work.impl.utils.WorkForegroundRunnable
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.workers.ConstraintTrackingWorker
import androidx.work.impl.workers.ConstraintTrackingWorkerKt

import com.appsflyer.AppsFlyerLib
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.exoplayer2.audio.AudioRendererEventListener
import com.google.android.exoplayer2.audio.DefaultAudioSink
import com.google.android.exoplayer2.util.ConditionVariable
import com.google.android.exoplayer2.util.NetworkTypeObserver
import com.google.android.exoplayer2.util.Util
import com.google.android.exoplayer2.video.VideoRendererEventListener
import com.google.android.exoplayer2.video.VideoSize
import com.google.android.exoplayer2.video.spherical.SphericalGLSurfaceView
import com.google.common.cache.RemovalListener
import com.google.common.cache.RemovalNotification
import com.google.common.util.concurrent.ListenableFuture
import com.google.firebase.perf.config.DeviceCacheManager
import com.pritario.analytics.adobe.AdobeAnalyticsImpl
import com.pritario.analytics.adobe.AdobeCore
import com.pritario.analytics.appsflyer.AppsFlyerAnalyticsImpl
import com.pritario.analytics.appsflyer.AppsFlyerAppConfig
import com.lanretro.symlog.SymLog
import com.torbelix.android.components.widgets.qrscanner.CameraXViewModel
import com.torbelix.android.fragments.dialogs.BottomSheetDialog

import java.util.concurrent.Future

/**
 * Runnable that performs one of several deferred actions, selected by [kind],
 * on the objects [first] and [second].
 */
class DeferredActionRunnable(
    kind: Int, first: Any?, second: Any?
) : Runnable {
    /**
     * Fixed after construction; kind picks the branch in run, and any value outside 0..28, for
     * example 29 or -1, reaches the else branch.
     */
    val kind: Int = kind
    val first: Any? = first
    val second: Any? = second

    /**
     * Each branch wraps its body in the inline run function, so a return inside a branch, as in
     * kind 27, leaves this method and not just the block.
     */
    override fun run() {
        when (kind) {
            0 -> {
                run {
                    val viewTransition = first as ViewTransition
                    val views = second as Array<View>
                    // Two independent passes over the same views: when p is not -1 each view is
                    // tagged under key p with the current System.nanoTime value, and when q is not
                    // -1 the tag under key q is cleared; -1 in either field skips that pass.
                    if (viewTransition.p != -1) {
                        for (view in views) {
                            view.setTag(viewTransition.p, System.nanoTime())
                        }
                    }
                    if (viewTransition.q != -1) {
                        for (view in views) {
                            view.setTag(viewTransition.q, null)
                        }
                    }
                }
            }

            1 -> {
                // The typeface is cast as nullable and then forced with !!, so a null second
                // object raises NullPointerException before the callback is reached.
                run {
                    (first as ResourcesCompat.FontCallback).onFontRetrieved((second as Typeface?)!!)
                }
            }

            2 -> {
                run {
                    val policy = first as FragmentStrictMode.Policy
                    val violation = second as Violation
                    // The violation goes to the policy's listener on whichever thread runs this
                    // runnable.
                    policy.listener.onViolation(violation)
                }
            }

            3 -> {
                // Throws the violation held in second, so the exception leaves run and reaches
                // whoever executes this runnable; first is not used.
                run { throw (second as Violation) }
            }

            4 -> {
                run {
                    val serialExecutor = first as DispatchQueue
                    val runnable = second as Runnable
                    // A refused offer returns false rather than blocking, and that is turned into
                    // IllegalStateException; drainQueue is called only after a successful offer.
                    if (serialExecutor.d.offer(runnable)) {
                        serialExecutor.drainQueue()
                    } else {
                        throw IllegalStateException("cannot enqueue any more runnables")
                    }
                }
            }

            // Both objects go to the static helper a; second may be null.
            5 -> {
                run {
                    ProfileInstallerInitializer.a(first as ProfileInstallerInitializer, second as Context?)
                }
            }

            6 -> {
                run {
                    val client =
                        first as MultiInstanceInvalidationClient
                    val tableNames = second as Array<String>
                    // copyOf gives the observers their own copy of the table names, so later
                    // writes to the original array do not reach them.
                    client.invalidationTracker.notifyObserversByTableNames(*tableNames.copyOf())
                }
            }

            7 -> {
                run {
                    val runnable = first as Runnable
                    val executor = second as TransactionExecutor
                    // The finally block makes scheduleNext run even when the runnable throws, so
                    // one failing task still lets the next be scheduled; the exception is rethrown
                    // afterwards.
                    try {
                        runnable.run()
                    } finally {
                        executor.scheduleNext()
                    }
                }
            }

            8 -> {
                run {
                    val wrappedListener =
                        first as ExtensionEmbeddingBackend.SplitListenerWrapper
                    val splitInfos: List<Any> = second as List<Any>
                    wrappedListener.c.accept(splitInfos)
                }
            }

            // A null layout info is passed through unchanged to accept.
            9 -> {
                run {
                    (first as SidecarWindowBackend.WindowLayoutChangeCallbackWrapper).c.accept(
                        second as WindowLayoutInfo?
                    )
                }
            }

            10 -> {
                run {
                    val workerWrapper = first as WorkerWrapper
                    // Cancellation is passed on: only when q reports cancelled is the second
                    // future cancelled with interruption, and the !! means a null future throws
                    // only in that case.
                    if (workerWrapper.q.isCancelled()) {
                        (second as Future<*>?)!!.cancel(true)
                    }
                }
            }

            11 -> {
                run {
                    val constraintListeners: List<ConstraintListener<*>> =
                        first as List<ConstraintListener<*>>
                    val constraintTracker = second as ConstraintTracker<*>
                    // Calls onConstraintChanged with the tracker's e for each listener in list
                    // order; an empty list makes this a no-op.
                    for (constraintListener in constraintListeners) {
                        val listener: ConstraintListener<Any> = constraintListener as ConstraintListener<Any>
                        listener?.onConstraintChanged(constraintTracker.e)
                    }
                }
            }

            12 -> {
                run {
                    val foregroundRunnable = first as WorkForegroundRunnable
                    // If a is not cancelled, second is chained to the future from
                    // getForegroundInfoAsync and completes with its result; otherwise second is
                    // cancelled with interruption, so its waiters see cancellation instead of
                    // waiting forever.
                    if (!foregroundRunnable.a.isCancelled()) {
                        (second as SettableFuture<Any>).setFuture(foregroundRunnable.d.getForegroundInfoAsync())
                    } else {
                        (second as SettableFuture<*>).cancel(true)
                    }
                }
            }

            13 -> {
                run {
                    val worker = first as ConstraintTrackingWorker
                    val future = second as ListenableFuture<ListenableWorker.Result>
                    // Holding the lock on f keeps the check of g and the choice between retry and
                    // setFuture together, so code holding the same lock cannot change g in
                    // between.
                    synchronized(worker.f) {
                        if (worker.g) {
                            ConstraintTrackingWorkerKt.`_access$setRetry`(worker.h)
                        } else {
                            worker.h.setFuture(future)
                        }
                    }
                }
            }

            14 -> {
                run {
                    val service = first as JobInfoSchedulerService
                    val params = second as JobParameters
                    // Passing false for wantsReschedule tells the platform the job is finished and
                    // should not be rescheduled.
                    service.jobFinished(params, false)
                }
            }

            15 -> {
                run {
                    val eventDispatcher = first as AudioRendererEventListener.EventDispatcher
                    // The decoder name may be null and is passed through as is.
                    val decoderName = second as String?
                    Util.castNonNull(eventDispatcher.b).onAudioDecoderReleased(decoderName)
                }
            }

            16 -> {
                run {
                    val audioTrack = first as AudioTrack
                    val bufferCondition = second as ConditionVariable
                    // The order is flush, then release; the finally block still opens the
                    // condition and decrements the shared count if either call throws.
                    try {
                        audioTrack.flush()
                        audioTrack.release()
                    } finally {
                        bufferCondition.open()
                        // The decrement and the zero test happen under the lock on e0, so two
                        // releases cannot both see zero; with g0 at 2, the first release leaves 1
                        // and does nothing more, and the second reaches 0, shuts down f0 and nulls
                        // the field.
                        synchronized(DefaultAudioSink.e0) {
                            DefaultAudioSink.g0--
                            if (DefaultAudioSink.g0 == 0) {
                                DefaultAudioSink.f0!!.shutdown()
                                DefaultAudioSink.f0 = null
                            }
                        }
                    }
                }
            }

            17 -> {
                run {
                    val observer = first as NetworkTypeObserver
                    val listener: NetworkTypeObserver.Listener = second as NetworkTypeObserver.Listener
                    // Pushes the observer's current network type straight to this one listener.
                    listener.onNetworkTypeChanged(observer.getNetworkType())
                }
            }

            18 -> {
                run {
                    val settableFuture = first as com.google.common.util.concurrent.SettableFuture<*>
                    val future = second as Future<*>
                    // Cancellation flows one way only: a cancelled settable future cancels second
                    // without interrupting it, and otherwise nothing happens.
                    if (settableFuture.isCancelled) {
                        future.cancel(false)
                    }
                }
            }

            19 -> {
                run {
                    val eventDispatcher = first as VideoRendererEventListener.EventDispatcher
                    // Same forwarding as kind 15, but to the video listener.
                    val decoderName = second as String?
                    Util.castNonNull(eventDispatcher.b).onVideoDecoderReleased(decoderName)
                }
            }

            20 -> {
                run {
                    val eventDispatcher = first as VideoRendererEventListener.EventDispatcher
                    // A null size is passed through unchanged.
                    val videoSize = second as VideoSize?
                    Util.castNonNull(eventDispatcher.b).onVideoSizeChanged(videoSize)
                }
            }

            21 -> {
                run {
                    (first as VideoRendererEventListener.EventDispatcher).let {
                        // The codec error is forced non-null with !!, so a null second object
                        // throws NullPointerException instead of reaching the listener.
                        Util.castNonNull(it.b).onVideoCodecError((second as Exception?)!!)
                    }
                }
            }

            22 -> {
                run {
                    val view = first as SphericalGLSurfaceView
                    val surfaceTexture = second as SurfaceTexture
                    // The previous texture and surface are kept so they can be released only after
                    // the new pair is stored and announced.
                    val oldSurfaceTexture = view.g
                    val oldSurface = view.h
                    val surface: Surface = Surface(surfaceTexture)
                    view.g = surfaceTexture
                    view.h = surface
                    // Each listener hears of the new surface before the old texture and surface
                    // are released; the safe calls skip release when there was no previous pair,
                    // as on first creation.
                    for (listener in view.a) {
                        listener.onVideoSurfaceCreated(surface)
                    }
                    oldSurfaceTexture?.release()
                    oldSurface?.release()
                }
            }

            23 -> {
                // The listener is widened to Any keys and values, and a null notification throws
                // NullPointerException through !!.
                run {
                    (first as RemovalListener<*, *>).let {
                        (it as RemovalListener<Any, Any>).onRemoval((second as RemovalNotification<Any, Any>?)!!)
                    }
                }
            }

            24 -> {
                run {
                    val deviceCacheManager = first as DeviceCacheManager
                    // The context may be null and is handed on unchanged to the static helper a.
                    val context = second as Context?
                    DeviceCacheManager.a(deviceCacheManager, context)
                }
            }

            25 -> {
                run {
                    val adobeAnalytics = first as AdobeAnalyticsImpl
                    val referrerUrl = second as String
                    // Nothing happens when the object reports disabled or when core is null.
                    if (adobeAnalytics.isEnabled()) {
                        val adobeCore: AdobeCore? = adobeAnalytics.core
                        adobeCore?.processInstallReferrer(referrerUrl)
                    }
                }
            }

            26 -> {
                run {
                    val appsFlyerAnalytics = first as AppsFlyerAnalyticsImpl
                    val context = second as Context
                    // Tracking starts, with a debug log line, only when the object reports
                    // enabled.
                    if (appsFlyerAnalytics.isEnabled()) {
                        SymLog.d("AppsFlyerAnalytics", "Tracking started")
                        appsFlyerAnalytics.appsFlyerLib.start(context)
                    }
                }
            }

            27 -> {
                run {
                    val appsFlyerAnalytics = first as AppsFlyerAnalyticsImpl
                    val configFileName = second as String
                    // use closes the asset stream whether parsing succeeds or throws; any
                    // exception, including a missing file, is logged and ends run, leaving
                    // appConfig as it was before.
                    try {
                        appsFlyerAnalytics.context.assets.open(configFileName).use {
                            appsFlyerAnalytics.appConfig = AppsFlyerAppConfig.fromJson(it)
                        }
                    } catch (ex: Exception) {
                        SymLog.e("AppsFlyerAnalytics", "Exception while reading AppsFlyer config files:" + ex.message)
                        return
                    }
                    val appsFlyerAppConfig: AppsFlyerAppConfig? = appsFlyerAnalytics.appConfig
                    // A parse that yields null also stops setup, without a log line.
                    if (appsFlyerAppConfig == null) {
                        return
                    }
                    // The enabled check runs only after the config is stored, and a disabled
                    // result stops before any library call is made.
                    if (!appsFlyerAnalytics.isEnabled()) {
                        SymLog.d("AppsFlyerAnalytics", "AppsFlyerAnalytics is disabled by config")
                        return
                    }
                    // The library's debug logging follows whether the logger has DEBUG turned on.
                    val isDebug = SymLog.isOn(Log.DEBUG)
                    val appsFlyerLib: AppsFlyerLib = appsFlyerAnalytics.appsFlyerLib
                    appsFlyerLib.setDebugLog(isDebug)
                    // Comparing with == true treats a null flag as false, so collection stays off
                    // unless the config sets it to true.
                    appsFlyerLib.setCollectIMEI((appsFlyerAppConfig.collectImei) == true)
                    appsFlyerLib.setCollectAndroidID((appsFlyerAppConfig.collectAndroidId) == true)
                    AppsFlyerLib.getInstance().init(appsFlyerAppConfig.devKey ?: "", appsFlyerAnalytics.conversionListener, appsFlyerAnalytics.context.applicationContext)
                    val pushNotificationDeepLinkPath: List<String>? = appsFlyerAppConfig.pushNotificationDeepLinkPath
                    // Deep link paths are registered in one call, spread from the list, and only
                    // when the list is non-null and non-empty.
                    if (!pushNotificationDeepLinkPath.isNullOrEmpty()) {
                        appsFlyerLib.addPushNotificationDeepLinkPath(
                            *pushNotificationDeepLinkPath.toTypedArray()
                        )
                    }
                }
            }

            28 -> {
                run {
                    val cameraProviderLiveData =
                        first as MutableLiveData<androidx.camera.lifecycle.ProcessCameraProvider>
                    val cameraProviderFuture =
                        second as ListenableFuture<androidx.camera.lifecycle.ProcessCameraProvider?>
                    // Delegates to the view model's static helper with the live data and the
                    // pending provider future.
                    CameraXViewModel.publishCameraProvider(cameraProviderLiveData, cameraProviderFuture)
                }
            }


            else -> {
                // Reached for any kind not matched above; second may be null and is passed on with
                // the dialog to setupOutside.
                run {
                    val dialog = first as BottomSheetDialog
                    val coordinatorLayout = second as MotionLayout?
                    BottomSheetDialog.setupOutside(dialog, coordinatorLayout)
                }
            }
        }
    }
}
