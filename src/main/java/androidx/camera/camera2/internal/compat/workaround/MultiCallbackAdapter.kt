/*
 * Routes many unrelated library and app callback interfaces through one class. Each callback
 * method casts the stored delegate to the type it needs and forwards to it, and methods that
 * several callbacks share switch on kind to pick a branch. The only state is the two constructor
 * values, so an instance is fixed to one role when it is built. A delegate or kind that doesn't
 * match the branch fails with ClassCastException only when the callback fires. The future-related
 * methods attachCompleter, onComplete and both then overloads link CallbackToFutureAdapter
 * completers, Play services Tasks and coroutine Deferreds; the rest forward view, navigation,
 * media, analytics, transport and storage callbacks.
 */
package androidx.camera.camera2.internal.compat.workaround

import android.content.ClipData
import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import android.view.Display
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputContentInfo
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.appcompat.widget.SearchView
import androidx.camera.core.ImageProxy
import androidx.camera.core.impl.CameraRepository
import androidx.camera.core.impl.DeferrableSurface
import androidx.camera.core.impl.LiveDataObservable
import androidx.camera.core.impl.s_2
import androidx.camera.core.impl.utils.executor.CameraXExecutors
import androidx.camera.core.impl.utils.futures.Futures
import androidx.camera.core.internal.YuvToJpegProcessor
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.core.view.ContentInfoCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityViewCommand
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.core.view.inputmethod.InputContentInfoCompat
import androidx.fragment.app.FragmentResultListener
import androidx.navigation.NavController
import androidx.navigation.ui.NavigationUI
import com.adobe.marketing.mobile.AdobeCallback
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.exoplayer2.extractor.BinarySearchSeeker
import com.google.android.exoplayer2.extractor.FlacStreamMetadata
import com.google.android.exoplayer2.trackselection.ExoTrackSelection
import com.google.android.exoplayer2.trackselection.RandomTrackSelection
import com.google.android.exoplayer2.trackselection.TrackSelectionUtil
import com.google.android.exoplayer2.util.Log
import com.google.android.exoplayer2.video.VideoFrameReleaseHelper
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.material.bottomsheet.BottomSheetDragHandleView
import com.google.android.material.navigation.NavigationBarView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.common.util.concurrent.ListenableFuture
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator
import com.google.firebase.crashlytics.internal.common.Utils
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.pritario.analytics.adobe.AdobeAnalyticsImpl
import com.pritario.analytics.firebaseremoteconfig.FirebaseRemoteConfigFetcher
import com.pritario.feature.licensing.paywall.PlansHorizontalFragment
import com.lanretro.propertymanager.PropertyManager
import com.torbelix.android.fragments.main.cm.CmDefaultAppFragment
import com.torbelix.android.fragments.main.cm.CmPermStorageFragment
import com.torbelix.android.fragments.main.settings.SettingsFragment
import com.torbelix.android.fragments.vault.viewers.book.BookViewerFragment
import com.torbelix.android.messaging.MessagingService
import com.torbelix.android.metafs.data.IMetaFsHelper
import com.torbelix.android.metafs.data.MetaFsManager
import com.torbelix.android.utils.ActivityUtils
import java.lang.reflect.Type
import java.util.concurrent.CountDownLatch
import kotlin.jvm.functions.Function2
import kotlinx.coroutines.CompletableDeferred
import okhttp3.Call
import okhttp3.EventListener
import org.apache.commons.io.function.IOFunction
import org.apache.commons.io.output.UnsynchronizedByteArrayOutputStream
import org.apache.commons.lang3.Functions
import org.apache.commons.lang3.function.FailableCallable
import org.apache.commons.lang3.function.FailableSupplier
import org.apache.commons.lang3.reflect.TypeUtils
import org.apache.commons.lang3.reflect.Typed
import org.chromium.ui.base.SelectFileDialog
import org.chromium.ui.modelutil.LazyConstructionPropertyMcp
import org.chromium.ui.modelutil.PropertyModel
import org.chromium.ui.modelutil.SimpleRecyclerViewMcp
import org.chromium.ui.modelutil.SimpleRecyclerViewMcpBase
import org.chromium.ui.permissions.PermissionCallback
import org.jsoup.nodes.Element
import org.jsoup.nodes.Node
import org.jsoup.select.NodeVisitor

/**
 * Shared callback implementation; [kind] selects the behaviour of a method where several
 * callbacks implement the same interface, and [delegate] is the object the callback works on.
 */
class MultiCallbackAdapter(@JvmField val delegate: Any, @JvmField val kind: Int) : CallbackToFutureAdapter.Resolver<Any?>, InputConnectionCompat.OnCommitContentListener, FragmentResultListener, NavigationBarView.OnItemSelectedListener, SynchronizationGuard.CriticalSection<Any?>, BinarySearchSeeker.SeekTimestampConverter, TrackSelectionUtil.AdaptiveTrackSelectionFactory, VideoFrameReleaseHelper.DisplayHelper.Listener, AccessibilityViewCommand, Deferred.DeferredHandler<Any?>, Continuation<Any?, Any?>, SuccessContinuation<Any?, Any?>, AdobeCallback<String>, TabLayoutMediator.TabConfigurationStrategy, ActivityResultCallback<Any?>, SearchView.OnCloseListener, IMetaFsHelper.All, EventListener.Factory, OnCompleteListener<Any?>, IOFunction<Any?, Any?>, Functions.FailableSupplier<Any?, Throwable>, FailableSupplier<Any?, Throwable>, Typed<Any?>, PermissionCallback, LazyConstructionPropertyMcp.VisibilityPredicate<Any?>, SimpleRecyclerViewMcpBase.ViewBinder<Any?, Any?, Any?>, NodeVisitor {

    /**
     * Each kind hands the completer to its owner, so code there can resolve the future later.
     * CallbackToFutureAdapter keeps the returned string only as a debug label for the future.
     * Kinds 0 to 4 are matched explicitly, and every other value falls to the YuvToJpegProcessor
     * branch.
     */
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
        when (kind) {
            0 -> {
                (delegate as WaitForRepeatingRequestStart).d = completer
                return "WaitForRepeatingRequestStart[${this@MultiCallbackAdapter.delegate}]"
            }
            1 -> {
                val cameraRepository = delegate as CameraRepository
                // The completer is written inside a synchronized block on the repository's own
                // field object, which orders the write with other blocks that lock the same
                // object.
                synchronized (cameraRepository.a) {
                    cameraRepository.e = completer
                }
                return "CameraRepository-deinit"
            }
            2 -> {
                val deferrableSurface = delegate as DeferrableSurface
                // Same pattern as kind 1: the write is ordered with other code that synchronizes
                // on this surface's field object.
                synchronized (deferrableSurface.a) {
                    deferrableSurface.d = completer
                }
                return "DeferrableSurface-termination(${this@MultiCallbackAdapter.delegate})"
            }
            3 -> {
                val liveDataObservable = delegate as LiveDataObservable
                // The work is posted to the main-thread executor, so attachCompleter returns
                // before the completer is used.
                CameraXExecutors.mainThreadExecutor().execute(s_2(5, liveDataObservable, completer))
                // The uptime stamp tells apart separate fetches of the same observable; a label
                // might read "observable [fetch@52340]".
                return "$liveDataObservable [fetch@${SystemClock.uptimeMillis()}]"
            }
            4 -> {
                Futures.a(false, this.delegate as ListenableFuture<Nothing?>, Futures.a, completer, CameraXExecutors.directExecutor())
                return "nonCancellationPropagating[${this@MultiCallbackAdapter.delegate}]"
            }
            else -> {
                val yuvToJpegProcessor = delegate as YuvToJpegProcessor
                synchronized (yuvToJpegProcessor.b) {
                    yuvToJpegProcessor.i = completer
                }
                return "YuvToJpegProcessor-close"
            }
        }
    }

    override fun apply(x: Any?): Any? {
        return delegate as UnsynchronizedByteArrayOutputStream
    }

    /**
     * Turns content committed by an input method into a ContentInfoCompat and offers it to the
     * view's receive-content chain. It returns true only when the content was fully consumed, and
     * false when part was left over or the permission request threw.
     */
    override fun onCommitContent(inputContentInfo: InputContentInfoCompat, flags: Int, opts: Bundle?): Boolean {
        val view = this.delegate as View
        var extras = opts
        // 1: the input method asks for read permission on the content URI
        if ((flags and 1) != 0) {
            try {
                inputContentInfo.requestPermission()
            } catch (e: Exception) {
                return false
            }
            val info = inputContentInfo.unwrap() as InputContentInfo?
            extras = if (extras == null) Bundle() else Bundle(extras)
            extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", info)
        }
        // The clip carries the content description and one item holding the content URI; the link
        // URI travels separately on the payload.
        val clipData = ClipData(inputContentInfo.description, ClipData.Item(inputContentInfo.contentUri))
        // 2: content comes from an input method; consumed when nothing is left over
        return ViewCompat.performReceiveContent(view, ContentInfoCompat.Builder(clipData, 2).setLinkUri(inputContentInfo.linkUri).setExtras(extras).build()) == null
    }

    /**
     * Passes the request key and bundle unchanged to the stored two-argument function and drops
     * its return value.
     */
    override fun onFragmentResult(requestKey: String, result: Bundle) {
        (this.delegate as Function2<String, Bundle, *>).invoke(requestKey, result)
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Returns what NavigationUI reports, so the menu item is shown as selected only when
        // navigation to its destination succeeded.
        return NavigationUI.onNavDestinationSelected(item, delegate as NavController)
    }

    /**
     * Kind 1 calls the older Functions.FailableCallable and every other kind the function-package
     * FailableCallable; in both cases call() returns the value and any exception it throws
     * propagates unchanged.
     */
    override fun get(): Any? {
        when (kind) {
            1 -> {
                return (delegate as Functions.FailableCallable<*, *>).call()
            }
            else -> {
                return (delegate as FailableCallable<*, *>).call()
            }
        }
    }

    /**
     * MODE_PRIVATE keeps the preferences private to the app. A null id is passed on as is, and
     * SharedPreferences treats a null string as removing the key.
     */
    override fun call(visitorId: String?) {
        (this.delegate as AdobeAnalyticsImpl).context.getSharedPreferences("adobe_shref_pref", Context.MODE_PRIVATE).edit().putString("visitor_id", visitorId).apply()
    }

    /**
     * Gives each pager tab a spoken description by filling a pagination template with the tab's
     * number and the page count.
     */
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        val fragment = this.delegate as PlansHorizontalFragment
        val obj = arrayOfNulls<Any>(2)
        // Positions are zero-based, so the first tab becomes 1; position 2 in a pager of 4 pages
        // fills the template with 3 and 4.
        val valueOf = Integer.valueOf(position + 1)
        obj[0] = valueOf
        // This throws when binding is null, so tabs can be configured only while the fragment
        // holds its view binding.
        val licenseFragmentPlansHorizontalBinding = fragment.binding!!
        val adapter = licenseFragmentPlansHorizontalBinding.choosePlanViewPager.adapter
        // With no adapter on the view pager, the count argument is passed as null instead of a
        // number.
        obj[1] = if (adapter != null) adapter.itemCount else null
        val string = fragment.getString(com.pritario.feature.licensing.R.string.license_content_description_purchase_options_pagination_template, *obj)
        tab.contentDescription = string
    }

    /**
     * Kinds 24 and 25 are matched explicitly, and any other kind is handled as the settings
     * screen. The result must match the branch: an ActivityResult for the two role-request
     * branches, and a Map for the storage-permission branch.
     */
    override fun onActivityResult(result: Any?) {
        when (kind) {
            24 -> {
                val fragment = this.delegate as CmDefaultAppFragment
                ActivityUtils.onRequestRoleResult(fragment.getActivity(), fragment.getNavSharedState(), (result as ActivityResult))
            }
            25 -> {
                CmPermStorageFragment.onPermissionResult(this.delegate as CmPermStorageFragment, (result as Map<*, *>))
            }
            else -> {
                val fragment = this.delegate as SettingsFragment
                ActivityUtils.onRequestRoleResult(fragment.getActivity(), fragment.getNavSharedState(), (result as ActivityResult))
            }
        }
    }

    /**
     * When the search view closes, search matches are cleared if a reader exists; returning false
     * lets SearchView go on with its default close handling.
     */
    override fun onClose(): Boolean {
        val fragment = this.delegate as BookViewerFragment
        val bookReader = fragment.bookReader
        if (bookReader != null) {
            bookReader.clearMatches()
        }
        return false
    }

    /**
     * Kind 0 applies config settings built from a new PropertyManager, kind 1 closes the image,
     * kind 2 passes the task to the messaging service, and any other kind mirrors the task into a
     * CompletableDeferred. Kinds 0 and 1 run whether the task succeeded or failed.
     */
    override fun onComplete(task: Task<Any?>) {
        when (kind) {
            0 -> {
                val fetcher = this.delegate as FirebaseRemoteConfigFetcher
                fetcher.remoteConfig.setConfigSettingsAsync(FirebaseRemoteConfigFetcher.buildConfigSettings(PropertyManager()))
            }
            1 -> {
                (this.delegate as ImageProxy).close()
            }
            2 -> {
                MessagingService.handleTaskResult(this.delegate as String, task)
            }
            else -> {
                val deferred = this.delegate as CompletableDeferred<Any?>
                // The order of checks matters. A failure completes the deferred exceptionally, a
                // cancellation cancels it, and the result is read only when neither applies,
                // because reading a failed task's result throws.
                val exception = task.exception
                if (exception == null) {
                    if (task.isCanceled) {
                        deferred.cancel()
                    } else {
                        deferred.complete(task.result)
                    }
                } else {
                    deferred.completeExceptionally(exception)
                }
            }
        }
    }

    /**
     * Continuation form: kinds 18 and 19 are matched and every other kind goes to
     * FirebaseRemoteConfig. Each branch receives the delegate together with the finished task, and
     * its return value becomes the continuation's result whether the task succeeded or not.
     */
    override fun then(task: Task<Any?>): Any? {
        when (kind) {
            18 -> {
                return SessionReportingCoordinator.a(this.delegate as SessionReportingCoordinator, task)
            }
            19 -> {
                return Utils.c(this.delegate as CountDownLatch, task)
            }
            else -> {
                return FirebaseRemoteConfig.h(this.delegate as Task<*>, task)
            }
        }
    }

    /**
     * SuccessContinuation runs only after a successful task and receives its result, which must be
     * a ConfigContainer. The Task returned here becomes the next link in the chain.
     */
    override fun then(task: Any?): Task<Any?> {
        return ConfigFetchHandler.d(this.delegate as ConfigFetchHandler.FetchResponse, task as ConfigContainer) as Task<Any?>
    }

    /**
     * The binary search seeks by FLAC sample number rather than by microseconds, so each target
     * time is converted to the sample that contains it.
     */
    override fun timeUsToTargetTime(timeUs: Long): Long {
        return (this.delegate as FlacStreamMetadata).getSampleNumber(timeUs)
    }

    override fun createAdaptiveTrackSelection(definition: ExoTrackSelection.Definition): ExoTrackSelection {
        val factory = delegate as RandomTrackSelection.Factory
        return RandomTrackSelection(definition.group, definition.tracks, definition.type, factory.a)
    }

    /**
     * For a 60 Hz display the first value is 1,000,000,000 / 60, which truncates to 16,666,666.
     * The second is 80 percent of that: 16,666,666 times 80, divided by 100, gives 13,333,333 in
     * integer arithmetic.
     */
    override fun onDefaultDisplayChanged(defaultDisplay: Display?) {
        val helper = delegate as VideoFrameReleaseHelper
        if (defaultDisplay != null) {
            helper.k = (1000000000.0 / defaultDisplay.getRefreshRate()).toLong()
            helper.l = helper.k * 80 / 100
        } else {
            // Without a refresh rate, both fields get the same constant in place of a computed
            // value.
            Log.w("VideoFrameReleaseHelper", "Unable to query display refresh rate")
            helper.k = -9223372036854775807L
            helper.l = -9223372036854775807L
        }
    }

    override fun perform(view: View, commandArguments: AccessibilityViewCommand.CommandArguments?): Boolean {
        return (this.delegate as BottomSheetDragHandleView).a()
    }

    override fun isVisible(model: Any?): Boolean {
        return LazyConstructionPropertyMcp.b(this.delegate as PropertyModel.WritableBooleanPropertyKey, model as PropertyModel)
    }

    override fun handle(provider: Provider<Any?>) {
        CrashlyticsNativeComponentDeferredProxy.a(this.delegate as CrashlyticsNativeComponentDeferredProxy, provider)
    }

    /**
     * Runs inside SynchronizationGuard's critical section and returns its value. Kinds 9 to 11 are
     * matched explicitly, and any other kind is treated as the work initializer.
     */
    override fun execute(): Any? {
        when (kind) {
            9 -> {
                val metricsStore = delegate as ClientHealthMetricsStore
                return metricsStore.loadClientMetrics()
            }
            10 -> {
                val uploader = delegate as Uploader
                uploader.i.resetClientMetrics()
                // Resetting produces no value, so the critical section returns null.
                return null
            }
            11 -> {
                return (delegate as EventStore).cleanUp()
            }
            else -> {
                val initializer = delegate as WorkInitializer
                // Each active context returned by loadActiveContexts is scheduled once with the
                // value 1. With no contexts loaded the loop does nothing and null is still
                // returned.
                for (context in initializer.b.loadActiveContexts()) {
                    initializer.c.schedule(context, 1)
                }
                return null
            }
        }
    }

    override fun head(node: Node, depth: Int) {
        Element.p(node, delegate as StringBuilder)
    }

    /**
     * Every call gets the same listener instance, so events from all calls reach one shared
     * object.
     */
    override fun create(call: Call): EventListener {
        return this.delegate as EventListener
    }

    override fun getType(): Type {
        val obj = this.delegate as Type
        val type = TypeUtils.WILDCARD_ALL
        return obj
    }

    override fun onRequestPermissionsResult(permissions: Array<String>?, grantResults: IntArray?) {
        SelectFileDialog.b(this.delegate as SelectFileDialog, permissions, grantResults)
    }

    /**
     * Returns a new list copied from the manager's helperMap values, in the map's iteration order.
     * Changes to the returned list don't touch the map, and an empty map gives an empty list.
     */
    override fun getAll(): ArrayList<Any?> {
        val mFSManager = delegate as MetaFsManager
        val collection = mFSManager.helperMap.values
        return ArrayList<Any?>(collection)
    }

    override fun onBindViewHolder(model: Any?, view: Any?, propertyKey: Any?) {
        SimpleRecyclerViewMcp.a(this.delegate as SimpleRecyclerViewMcpBase.ViewBinder<*, *, *>, model, view, propertyKey as Void?)
    }

}
