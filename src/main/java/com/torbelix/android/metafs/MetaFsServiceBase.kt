/*
 * Runs meta filesystem operations inside an Android service: each incoming intent becomes a
 * MetaFsOperation that is held in a queue until the MetaFsManager reports ready, and is then
 * handed to the subclass's executeOperation. On the caller's side, ProxyBase takes ids from a
 * shared counter, stores callbacks in a companion map keyed by that id, and sends the descriptor
 * in a start-service intent. handleIntent then finds the callback by the same id, so callbacks
 * reach the service only within one process. Status changes go through startOperation,
 * updateOperation and finishOperation, which update foreground state under one lock and publish a
 * snapshot to the repository. The first running operation owns the foreground notification, and
 * later ones wait in insertion order to take it over.
 */
package com.torbelix.android.metafs

import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.torbelix.android.metafs.callback.MetaFsCallback
import com.torbelix.android.metafs.callback.MetaFsResultCallback
import com.torbelix.android.metafs.data.AMetaFsHelper
import com.torbelix.android.metafs.data.MetaFsManager
import com.torbelix.android.metafs.data.MetaFsRepository
import com.torbelix.android.metafs.operation.MetaFsOperation
import com.torbelix.android.metafs.operation.MetaFsOperationDescriptor
import com.torbelix.android.metafs.operation.MetaFsOperationSnapshot
import com.torbelix.android.metafs.util.DownloadTaskFactory
import com.torbelix.android.metafs.util.MetaFsFileArgs
import com.torbelix.android.metafs.util.MetaFsMultiProgress
import com.torbelix.android.metafs.util.MetaFsNotification
import com.torbelix.android.metafs.util.MultiPercentageTracker
import com.torbelix.android.repo.data.IMetaFsOperation
import com.torbelix.android.utils.Logger
import com.torbelix.fs.ACancellable
import com.torbelix.fs.ACancellableOpenListener
import com.torbelix.fs.ACancellableProgress
import com.torbelix.fs.MetaVirtualFile
import dagger.hilt.android.AndroidEntryPoint
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

/**
 * A service base for implementing metafs operations.
 */
@AndroidEntryPoint(Service::class)
abstract class MetaFsServiceBase : Hilt_MetaFsServiceBase() {

/* Inner classes ************************************************************************************/

    abstract inner class CancellableOpenListener(val operation: MetaFsOperation)
        : ACancellableOpenListener() {

        /**
         * Called only after the open succeeded and produced a MetaVirtualFile; the subclass
         * continues the operation from here.
         */
        abstract fun onDone(mvFile: MetaVirtualFile)

        /**
         * Error code 0 with a MetaVirtualFile continues the operation, 0 with any other object
         * finishes it with the fixed code -5, and any nonzero code finishes it with that code.
         */
        override fun onDone(openedFile: Any?, errorCode: Int) {
            if (errorCode == 0) {
                if (openedFile is MetaVirtualFile) {
                    onDone(openedFile)
                } else {
                    finishOperation(operation, -5)
                }
            } else {
                finishOperation(operation, errorCode)
            }
        }
    }

    /**
     * Merges the progress of a multi-file operation: each file gets its own ACancellableProgress
     * from createCancellableProgress, and all of them feed one tracker that is reported as a
     * single MetaFsMultiProgress.
     */
    inner class MultiCancellableProgress(val operation: MetaFsOperation) : ACancellable() {

        /**
         * Only files that ended with error code 0; this list becomes the operation's result.
         */
        val finishedFiles = ArrayList<MetaFsFileArgs>()
        val percentageTracker = MultiPercentageTracker<String?>()
        /**
         * Counts files that ended with a nonzero code; together with finishedFiles it decides when
         * the operation is done.
         */
        var failedCount = 0

        /**
         * Always refuses, so the merged operation cannot be cancelled through this object.
         */
        override fun cancel(): Boolean {
            return false
        }

        /**
         * Path and size are captured once, so every tracker update for this file uses the same key
         * and weight.
         */
        fun createCancellableProgress(file: MetaFsFileArgs): ACancellableProgress {
            val path = file.path
            val size = file.size
            return object : ACancellableProgress() {

                override fun onStart(path: String, length: Int) {
                }

                /**
                 * Locks the outer instance, the same monitor as the synchronized reportProgress
                 * and onFileFinished, so the tracker and the counters change together; a report is
                 * made only when set returns true.
                 */
                override fun onProgress(percentage: Float) {
                    super.onProgress(percentage)
                    synchronized(this@MultiCancellableProgress) {
                        if (percentageTracker.set(path, percentage, size)) {
                            reportProgress()
                        }
                    }
                }

                /**
                 * Each file's completion, successful or not, is counted once through
                 * onFileFinished.
                 */
                override fun onDone(errorCode: Int) {
                    onFileFinished(file, errorCode)
                }
            }
        }

        /**
         * Seeds every file at 0 percent so the tracker's count covers all files before progress
         * arrives, then marks the operation running. If the tracker counts no entries, the check
         * in reportProgress finishes the operation at once.
         */
        fun init(files: List<MetaFsFileArgs>) {
            for (f in files) {
                percentageTracker.set(f.path, 0f, f.size)
            }
            startOperation(operation)
            reportProgress()
        }

        @Synchronized
        fun reportProgress() {
            // Done when finished plus failed reaches the count, for example 3 files with 2
            // finished and 1 failed gives 3 >= 3 and calls onDone(0). updateOperation may drop
            // this progress because of its 200 ms throttle, but the finish still runs.
            val count = percentageTracker.getCount()
            val progress = MetaFsMultiProgress(
                finishedFiles.size, failedCount, count, percentageTracker.percentage)
            updateOperation(operation, progress)
            if (finishedFiles.size + failedCount >= count) {
                onDone(0)
            }
        }

        /**
         * Ignores errorCode and always finishes with 0 and the list of finished files; failed
         * files appear only in the progress counts.
         */
        override fun onDone(errorCode: Int) {
            finishOperation(operation, 0, finishedFiles)
        }

        @Synchronized
        fun onFileFinished(file: MetaFsFileArgs, errorCode: Int) {
            if (errorCode == 0) {
                finishedFiles.add(file)
            } else {
                Logger.METAFS.i {
                    "failed ${file.path} -> ${file.destPath}: ${AMetaFsHelper.getErrorName(errorCode)}"
                }
                failedCount++
            }
            // Failed files are also set to 100 percent, so the overall percentage reaches its end
            // even when some files fail.
            percentageTracker.set(file.path, 100f, file.size)
            reportProgress()
        }
    }

    /**
     * Caller-side helper that builds operation descriptors and delivers them to serviceClass as
     * intents.
     */
    abstract class ProxyBase(val context: Context, var mfsHelper: AMetaFsHelper?) : IMetaFsService {

        abstract val serviceClass: Class<*>?

        protected fun createDescriptor(type: MetaFsOperationDescriptor.Type): MetaFsOperationDescriptor {
            // Records the helper's dbName so the service knows which helper the operation targets;
            // when args is null nothing is added.
            val descriptor = MetaFsOperationDescriptor(type)
            if (mfsHelper != null) {
                descriptor.args?.putString(KEY_METAFSHELPER, mfsHelper!!.dbName)
            }
            return descriptor
        }

        protected fun sendDescriptor(descriptor: MetaFsOperationDescriptor, callback: MetaFsCallback?,
                                     initialStatus: IMetaFsOperation.Status = IMetaFsOperation.Status.AWAITING): Long {
            // Ids come from a companion counter and start at 1, so 0, the default handleIntent
            // uses for a missing extra, is never issued.
            val operationId = sequenceCounter.incrementAndGet()
            val intent = Intent(context, serviceClass)
            intent.putExtra(KEY_OPERATIONID, operationId)
            intent.putExtra(KEY_DESCRIPTOR, descriptor)
            if (callback != null) {
                // The callback stays in the companion map keyed by id, and handleIntent looks it
                // up there by the id carried in the intent.
                callbackMap[operationId] = callback
            }
            // The status is added only when it differs from AWAITING; without it the operation
            // keeps the status it was constructed with.
            if (initialStatus != IMetaFsOperation.Status.AWAITING) {
                intent.putExtra(KEY_OPERATIONINITSTATUS, initialStatus as Serializable)
            }

            Logger.METAFS.i { "sending #$operationId $descriptor" }
            dispatchIntent(intent)
            return operationId
        }

        /**
         * Open so subclasses can change how the intent is delivered.
         */
        protected open fun dispatchIntent(intent: Intent) {
            startService(context, intent)
        }

        /**
         * Returns true only when startService returns the component the intent names, which an
         * intent built with a class sets. Android throws IllegalStateException when a background
         * app may not start a service, and that case returns false.
         */
        fun startService(context: Context, serviceIntent: Intent): Boolean {
            try {
                val component = context.startService(serviceIntent)
                if (component != null && component == serviceIntent.component) {
                    return true
                }
            } catch (e: IllegalStateException) {
                Logger.METAFS.w {  "could not start service: ${e.message}" }
            } catch (e: Exception) {
                Logger.METAFS.wt(throwable = { e })
            }
            return false
        }
    }

/* Constants ****************************************************************************************/

    companion object {
        /**
         * Example: "photo", 2 and ".jpg" give "photo (2).jpg".
         */
        const val INDEXED_FILENAME_PATTERN = "%s (%d)%s"

        const val KEY_DESCRIPTOR = "descriptor"
        const val KEY_METAFSHELPER = "mfs"
        const val KEY_OPERATIONID = "operationId"
        const val KEY_OPERATIONINITSTATUS = "operationInitStatus"

        /**
         * Marks intents from a notification's delete PendingIntent; onStartCommand treats a
         * positive value as a dismissal, not as an operation.
         */
        const val KEY_DELETE_NOTIFICATION_ID = "deleteNotificationId"

        private val sequenceCounter = AtomicLong()

        /**
         * Shared by every proxy and service in the process; an entry is removed once its operation
         * reaches a finished status.
         */
        private val callbackMap = ConcurrentHashMap<Long, MetaFsCallback>()
    }

/* Properties ***************************************************************************************/

    lateinit var metaFsRepository: MetaFsRepository

    /**
     * onCreate waits for this manager's ready callback before running any operation, and onDestroy
     * closes it.
     */
    lateinit var metaFsManager: MetaFsManager

    @Inject
    lateinit var downloadTaskFactory: DownloadTaskFactory

    /**
     * Cancelling this job in onDestroy cancels every coroutine started in serviceScope.
     */
    private val serviceJob = Job()

    val serviceScope = CoroutineScope(Dispatchers.Main + serviceJob)

    /**
     * Operations received and not yet finished; getSnapshot reads it, and foreground hand-over
     * looks up the next owner here.
     */
    protected val operations = ConcurrentHashMap<Long, MetaFsOperation>()

    /**
     * Operations that arrived before the service was ready; they are drained once, in onCreate's
     * ready callback.
     */
    private val awaitingOperations = ConcurrentLinkedQueue<MetaFsOperation>()

    private var ready: Boolean = false

    /**
     * Guards the foreground bookkeeping and the showing and removal of notifications.
     */
    private val lock = Any()

    /**
     * Notification ids start at 1, so the default 0 read in onStartCommand never matches a
     * notification.
     */
    private val notificationIdCounter = AtomicInteger()

    private val notifications = ConcurrentHashMap<Int, MetaFsNotification>()

    /**
     * Main-thread handler used to post the delayed auto-cancel of notifications.
     */
    private val handler = Handler(Looper.getMainLooper())

    private var notificationManager: NotificationManager? = null

    /**
     * Insertion order matters: when the foreground owner leaves, first() picks the earliest
     * running operation still waiting.
     */
    private val foregroundOperations = linkedSetOf<Long>()

    /**
     * 0 means no operation owns the foreground notification.
     */
    protected var foregroundOperationId = 0L

    protected var foregroundNotificationId = 0

/* Methods ******************************************************************************************/

    protected open fun createNotification(): MetaFsNotification {
        // The id is also the PendingIntent request code; intents that differ only in extras would
        // otherwise share one PendingIntent. Android 12 and later require a mutability flag, hence
        // FLAG_IMMUTABLE.
        val id = notificationIdCounter.incrementAndGet()
        val notification = MetaFsNotification(this, id)
        notifications[id] = notification
        val deleteIntent = Intent(this, this.javaClass)
        deleteIntent.putExtra(KEY_DELETE_NOTIFICATION_ID, id)
        val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.FLAG_IMMUTABLE
        } else 0
        notification.builder.setDeleteIntent(PendingIntent.getService(this, id, deleteIntent, flags))
        return notification
    }

    /**
     * Called with the operation's monitor held; any exception it throws finishes the operation
     * with ERR_EXCEPTION.
     */
    protected abstract fun executeOperation(operation: MetaFsOperation)

    /**
     * The status comes from the error code and is changed under the operation's monitor; the
     * operation is removed from the maps only when that status is finished.
     */
    protected open fun finishOperation(
        operation: MetaFsOperation, errorCode: Int, result: Serializable? = null) {

        synchronized(operation) {
            Logger.METAFS.i { "finished $operation -> ${AMetaFsHelper.getErrorName(errorCode)} (result: $result)" }
            val oldStatus = operation.status
            operation.result = result
            operation.status = MetaFsOperation.getForErrorCode(errorCode)
            updateForegroundState(operation, oldStatus)
            publishOperationState(operation)
        }
        if (operation.status.isFinished) {
            operations.remove(operation.id)
            callbackMap.remove(operation.id)
        }
        // The callback runs after the monitor is released; result callbacks also receive the
        // result, and exceptions they throw are only logged.
        try {
            when (val callback = operation.callback) {
                is MetaFsResultCallback<*> ->
                    @Suppress("UNCHECKED_CAST")
                    (callback as MetaFsResultCallback<Serializable>).onDone(errorCode, result)
                null -> { }
                else -> callback.onDone(errorCode)
            }
        } catch (e: Exception) {
            Logger.METAFS.et(e) { "failed to execute callback" }
        }
    }

    protected fun getNotification(id: Int): MetaFsNotification? {
        return notifications[id]
    }

    /**
     * Each operation is copied under its own monitor, so a snapshot never mixes fields from before
     * and after an update.
     */
    open fun getSnapshot(): ArrayList<MetaFsOperationSnapshot> {
        val snapshot = ArrayList<MetaFsOperationSnapshot>(operations.size)
        operations.values.forEach {
            synchronized(it) {
                if (isSnapshotVisible(it)) {
                    snapshot.add(MetaFsOperationSnapshot(it))
                }
            }
        }
        return snapshot
    }

    /**
     * The descriptor extra is required, since a missing one throws at the non-null assertion. The
     * operation is registered before the ready check, so queued operations already appear in
     * snapshots.
     */
    protected open fun handleIntent(startId: Int, aIntent: Intent) {
        val descriptor = aIntent.getParcelableExtra<MetaFsOperationDescriptor>(KEY_DESCRIPTOR)
        val operationId = aIntent.getLongExtra(KEY_OPERATIONID, 0L)
        Logger.METAFS.i { "received #$operationId $descriptor" }
        val callback = callbackMap[operationId]
        val operation = MetaFsOperation(operationId, descriptor!!, callback, startId)
        aIntent.getSerializableExtra(KEY_OPERATIONINITSTATUS)
            ?.let { operation.status = it as IMetaFsOperation.Status }
        operations[operationId] = operation
        if (ready) {
            handleOperationSafely(operation)
        } else {
            Logger.METAFS.i { "service is not ready yet, enqueuing $operation" }
            awaitingOperations.add(operation)
        }
    }

    /**
     * Exceptions from executeOperation are caught here, so one failing operation is finished with
     * an error instead of stopping the service.
     */
    private fun handleOperationSafely(operation: MetaFsOperation) {
        Logger.METAFS.i { "handling $operation" }
        try {
            synchronized(operation) {
                executeOperation(operation)
            }
        } catch (e: Exception) {
            Logger.METAFS.et(e) { "failed to handle operation $operation" }
            finishOperation(operation, AMetaFsHelper.ERR_EXCEPTION)
        }
    }

    protected abstract fun isSnapshotVisible(operation: MetaFsOperation): Boolean

    /**
     * The foreground notification must go through stopForeground(true), which also removes it; any
     * other one is cancelled through the notification manager.
     */
    protected fun removeNotification(notification: MetaFsNotification) {
        synchronized(lock) {
            if (foregroundNotificationId == notification.id) {
                stopForeground(true)
            } else {
                notificationManager!!.cancel(notification.id)
            }
            notifications.remove(notification.id)
        }
    }

    /**
     * Only the first vararg value counts, and leaving it out means an ordinary notification. If
     * startForeground throws, the error is reported and the notification is posted normally,
     * leaving foregroundNotificationId unchanged.
     */
    protected fun showNotification(notification: MetaFsNotification, vararg foreground: Boolean) {
        synchronized(lock) {
            val n = notification.builder.build()
            if (foreground.isNotEmpty() && foreground[0]) {
                try {
                    startForeground(notification.id, n)
                    foregroundNotificationId = notification.id
                } catch (e: Exception) {
                    Logger.METAFS.wt(throwable = { e })
                    FirebaseCrashlytics.getInstance().recordException(
                        IllegalStateException("Error showing notification $n", e))
                    notificationManager!!.notify(notification.id, n)
                }
            } else {
                notificationManager!!.notify(notification.id, n)
            }
        }
    }

    fun startOperation(operation: MetaFsOperation) {
        synchronized(operation) {
            Logger.METAFS.i { "started $operation" }
            val oldStatus = operation.status
            operation.status = IMetaFsOperation.Status.RUNNING
            updateForegroundState(operation, oldStatus)
            publishOperationState(operation)
        }
    }

    /**
     * When this returns false, the status change leaves foreground state and notifications
     * untouched.
     */
    protected abstract fun acceptStatusChange(
        operation: MetaFsOperation, oldStatus: IMetaFsOperation.Status): Boolean

    /**
     * Example: operation 5 becomes RUNNING with no owner, takes the foreground and shows its
     * notification; operation 7 then becomes RUNNING and waits in the set; when 5 succeeds it
     * leaves the set, 7 becomes owner with its notification promoted, and 5's notification is
     * cancelled after 10 seconds.
     */
    private fun updateForegroundState(operation: MetaFsOperation, oldStatus: IMetaFsOperation.Status) {
        synchronized(lock) {
            if (acceptStatusChange(operation, oldStatus)) {
                val statusChanged = oldStatus != operation.status
                val switchedToRunning = statusChanged &&
                    operation.status == IMetaFsOperation.Status.RUNNING
                val finishedLeavingRunning = statusChanged &&
                    (operation.status.isFinished ||
                        (operation.status == IMetaFsOperation.Status.PAUSED))
                val operationId = operation.id

                if (switchedToRunning && !finishedLeavingRunning) {
                    foregroundOperations.add(operationId)
                    if (foregroundOperationId == 0L) {
                        foregroundOperationId = operationId
                        // An operation must have a registered notification before it becomes
                        // RUNNING; otherwise the non-null assertions throw.
                        val notification = getNotification(operation.notificationId!!)!!
                        showNotification(notification, true)
                        Logger.METAFS.i { "started foreground for operation " +
                            "$foregroundOperationId queue $foregroundOperations" }
                    } else {
                        Logger.METAFS.i { "added operation $operationId to queue $foregroundOperations" }
                    }
                }

                if (finishedLeavingRunning && !switchedToRunning) {
                    foregroundOperations.remove(operationId)
                    if (foregroundOperationId == operationId) {
                        if (foregroundOperations.isEmpty()) {
                            // false keeps the last notification visible so its final state stays
                            // on screen.
                            stopForeground(false)
                            foregroundOperationId = 0
                            foregroundNotificationId = 0
                            Logger.METAFS.i { "stopped foreground" }
                        } else {
                            foregroundOperationId = foregroundOperations.first()
                            operations[foregroundOperationId]?.let { op ->
                                val notification = getNotification(op.notificationId!!)!!
                                showNotification(notification, true)
                                Logger.METAFS.i { "changed foreground to operation " +
                                    "$foregroundOperationId queue $foregroundOperations" }
                            }
                        }
                    }
                }

                // Runs for every call on a succeeded operation, status change or not; each call
                // replaces the pending canceller, so the notification goes 10 seconds after the
                // last call.
                if (operation.status == IMetaFsOperation.Status.SUCCEEDED) {
                    val notificationId = operation.notificationId!!
                    val notification = getNotification(notificationId)
                    if (notification != null) {
                        notification.canceller?.let {
                            Logger.METAFS.i { "removing auto-cancel for notification: $notificationId" }
                            handler.removeCallbacks(it)
                        }
                        val canceller = Runnable {
                            Logger.METAFS.i { "auto-cancelling notification: $notificationId" }
                            removeNotification(notification)
                        }
                        Logger.METAFS.i { "scheduling auto-cancel for notification: $notificationId" }
                        handler.postDelayed(canceller, 10_000L)
                        notification.canceller = canceller
                    }
                }
            }
        }
    }

    /**
     * Only visible operations are published, and each publish overwrites the single value, so only
     * the latest operation state is held.
     */
    private fun publishOperationState(operation: MetaFsOperation) {
        if (isSnapshotVisible(operation)) {
            metaFsRepository.operationStateFlow.value =
                Pair(operation.id, MetaFsOperationSnapshot(operation))
        }
    }

    /**
     * Applied only when progress differs and more than 200 ms passed since the last applied
     * update; for example, updates at 1000, 1150 and 1250 ms apply the first and third, and
     * dropped ones are not replayed.
     */
    fun updateOperation(operation: MetaFsOperation, progress: Serializable) {
        synchronized(operation) {
            if (progress != operation.progress && System.currentTimeMillis() - operation.progressUpdateTime > 200L) {
                Logger.METAFS.d { "updated $operation -> $progress" }
                operation.progress = progress
                updateForegroundState(operation, operation.status)
                publishOperationState(operation)
                operation.progressUpdateTime = System.currentTimeMillis()
            }
        }
    }

/* Override methods **********************************************************************************/

    override fun onCreate() {
        super.onCreate()
        Logger.METAFS.i { "" }
        notificationManager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as
            NotificationManager
        // The queue is drained before ready is set, so intents arriving meanwhile are queued and
        // still handled by this loop.
        metaFsManager.onMetaFsReady {
            // NOTE: when mfs manager becomes ready, we're almost ready
            Logger.METAFS.i { "service almost ready, handling ${awaitingOperations.size} awaiting operations" }
            var operation = awaitingOperations.poll()
            while (operation != null) {
                handleOperationSafely(operation)
                operation = awaitingOperations.poll()
            }
            ready = true
            Logger.METAFS.i { "service ready" }
        }
    }

    override fun onDestroy() {
        Logger.METAFS.i { "" }
        // Stops the service's coroutines and closes every meta filesystem the manager holds.
        serviceJob.cancel()
        metaFsManager.closeAll()
    }

    /**
     * The service cannot be bound; callers reach it only through start intents.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onStartCommand(aIntent: Intent, flags: Int, startId: Int): Int {
        val n = aIntent.getIntExtra(KEY_DELETE_NOTIFICATION_ID, 0)
        // A dismissed notification only leaves the map and creates no operation.
        if (n > 0) {
            val result = notifications.remove(n) != null
            Logger.METAFS.i { "deleted notification $n: $result" }
            return Service.START_NOT_STICKY
        }

        handleIntent(startId, aIntent)
        // START_NOT_STICKY means Android does not restart the service after it is killed, so
        // queued work is not redelivered.
        return Service.START_NOT_STICKY
    }
}
