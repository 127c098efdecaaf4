/*
 * Test wiring for MetaFS. MetaFsTestApp plays the Hilt application: its generatedComponent serves
 * in-memory DAOs behind a MetaFsRepository, a lazily built MetaFsManager and an AvScanRepository,
 * and its service component puts a DownloadTaskFactoryImpl into the service it injects.
 * MetaFsServiceRule sets the MetaCacheLibrary root to a temporary folder, creates the service, and
 * passes it the intents the app started through deliverMetaFsIntent, which calls startCommand as
 * the system would. Tests watch the outcome through the app's keys, logs and downloads lists and
 * change behaviour through keys and the antivirus fields.
 */
package com.torbelix.android.metafs

import android.app.Application
import android.app.Service
import android.content.Context
import android.os.Looper
import com.torbelix.android.data.AvEntryPoint
import com.torbelix.android.data.dao.AvScanResultDao
import com.torbelix.android.data.dao.InfectedFileDao
import com.torbelix.android.data.entity.AvScanResultEntity
import com.torbelix.android.data.entity.InfectedFileEntity
import com.torbelix.android.data.repository.AvScanRepository
import com.torbelix.android.metafs.data.MetaFsInjectionHelper
import com.torbelix.android.metafs.data.MetaFsManager
import com.torbelix.android.metafs.data.MetaFsRepository
import com.torbelix.android.metafs.repo.dao.MetaFsDao
import com.torbelix.android.metafs.repo.dao.MetaFsZoneDao
import com.torbelix.android.metafs.repo.entities.MetaFsDownloadEntity
import com.torbelix.android.metafs.repo.entities.MetaFsLogEntity
import com.torbelix.android.metafs.repo.models.MetaFsDownload
import com.torbelix.android.metafs.repo.models.MetaFsDownloadCounter
import com.torbelix.android.metafs.repo.models.MetaFsLog
import com.torbelix.android.metafs.util.MetaFsEntryPoint
import com.torbelix.android.repo.props.dao.PrefPropsDao
import com.torbelix.android.repo.props.entities.PreferencePropsEntity
import com.torbelix.android.utils.DownloadTaskFactoryImpl
import dagger.hilt.android.components.ServiceComponent
import dagger.hilt.android.internal.builders.ServiceComponentBuilder
import dagger.hilt.android.internal.managers.ServiceComponentManager
import com.torbelix.fs.MetaCacheLibrary
import dagger.hilt.internal.GeneratedComponentManager
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import org.chromium.base.ContextUtils
import org.junit.Assert.assertTrue
import org.junit.rules.ExternalResource
import org.junit.rules.TemporaryFolder
import org.junit.runner.Description
import org.junit.runners.model.Statement
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController

/**
 * Application whose singleton component hands out the MetaFS manager and repository, and injects the
 * MetaFS service's download task factory, as the app's Hilt component does.
 */
class MetaFsTestApp : Application(), GeneratedComponentManager<Any> {
    /**
     * Per-database key overrides. A database without an entry gets "key-" plus its name, so adding
     * an entry makes the next open use a different key.
     */
    val keys = HashMap<String, String>()
    /**
     * Copy-on-write lists let service coroutines and download threads append while the test thread
     * iterates, without ConcurrentModificationException.
     */
    val logs = CopyOnWriteArrayList<MetaFsLogEntity>()
    val downloads = CopyOnWriteArrayList<MetaFsDownloadEntity>()

    /**
     * Copies the entity into the model field by field, so later changes to the entity do not reach
     * a model already returned.
     */
    private fun MetaFsLogEntity.toLog() =
        MetaFsLog(id, fileName, filePath, isLocal, fileSize, operationStatus, operationType, creationTime)

    private val injection = object : MetaFsInjectionHelper {
        val props = HashMap<String, Any?>()
        override fun getMetaFsKey(dbName: String) = keys[dbName] ?: "key-$dbName"
        // Runs the callback at once, so work waiting for MetaFS readiness proceeds synchronously
        // on the caller's thread.
        override fun onMetaFsReady(callback: () -> Unit) = callback()
        // The stored value is cast to Int?; a missing key or a null value falls back to the
        // default.
        override fun globalPropsGetInt(key: String, defaultValue: Int) = props[key] as Int? ?: defaultValue
        override fun globalPropsLoadInt(key: String, defaultValue: Int?): Flow<Int?> = flowOf(props[key] as Int? ?: defaultValue)
        override fun globalPropsSetInt(key: String, value: Int) { props[key] = value }
        override fun globalPropsGetString(key: String, defaultValue: String?) = props[key] as String? ?: defaultValue
        override fun globalPropsSetString(key: String, value: String) { props[key] = value }
        override fun globalPropsGetMap(vararg forKeys: String): HashMap<String, String>? = null
        override fun onReposReady(callback: () -> Unit) {}
        override fun isMetaFsReady() = true
        override fun stopCloseDetectorService() {}
    }

    private val dao = object : MetaFsDao() {
        // Ignores the type, status and storage filters and returns the first limit entries in
        // insertion order.
        override fun getLogs(ofType: Int, ofStatus: IntArray?, storages: IntArray?, limit: Int) = logs.take(limit).map { it.toLog() }
        // Joins downloads to logs by id. A download is kept only if its log has the requested type
        // and, when a status array is given, one of those statuses; otherwise it is dropped.
        override fun getDownloads(ofType: Int, ofStatus: IntArray?) = downloads.mapNotNull { d ->
            logs.find { it.id == d.id && it.operationType == ofType && (ofStatus == null || it.operationStatus in ofStatus) }
                ?.let { MetaFsDownload(d.id, d.creationTime, d.url, d.cookie, d.zoneId, d.origin, d.totalSize, d.validator, it.toLog()) }
        }
        override fun loadDownloads(ofType: Int, ofStatus: IntArray): Flow<List<MetaFsDownload>> = flowOf(emptyList())
        override fun getDownload(id: Long): MetaFsDownload? = null
        // Counts every log, whatever the filters.
        override fun countLogs(ofType: Int, ofStatus: IntArray?, local: Boolean) = logs.size
        override fun getMetaFsLog(id: Long): MetaFsLog? = logs.find { it.id == id }?.toLog()
        override fun loadDownloadCounter(ofType: Int, progressStatuses: IntArray?, completeStatuses: IntArray?, local: Boolean) =
            flowOf(MetaFsDownloadCounter(0, 0))
        override suspend fun removeDownloadHistory(ofType: Int, ofStatus: IntArray?, limit: Int): Int? = 0
        // Ids follow the list size: the first insert makes the size 1 and gets id 1, the second
        // gets 2. Setting the id after add still works because the list holds the same object.
        override fun insertLog(entity: MetaFsLogEntity): Long { logs.add(entity!!); entity.id = logs.size.toLong(); return entity.id }
        override fun insertDownload(entity: MetaFsDownloadEntity) { downloads.add(entity!!) }
        // Returns 1 when a log with that id exists and 0 otherwise, like a changed-row count. The
        // status is stored with !!.
        override fun updateDownload(logId: Long, fileSize: Long, status: Int?) =
            logs.find { it.id == logId }?.let { it.fileSize = fileSize; it.operationStatus = status!!; 1 } ?: 0
        override fun removeLogs(local: Boolean, filePath: String) {}
        override fun removeRecents(ofType: Int, local: Boolean, limit: Int) = 0
        override fun removeLogsLike(local: Boolean, filePath: String) {}
        override fun renameLogFile(local: Boolean, path: String, newName: String?, newPath: String?) {}
        override suspend fun renameLogPathSync(newPath: String?, pathSize: Int, pathMatch: String?, local: Boolean) {}
    }

    private val zoneDao = object : MetaFsZoneDao {
        override fun getDeleteTabsOnExitZoneIds() = emptyList<Long>()
        override fun saveFavicon(tabId: Long, iconUrl: String, fileName: String, dayCount: Int) = false
        override suspend fun refreshFavicon(faviconId: Long, iconUrl: String, fileName: String, now: Long) {}
        override suspend fun updateTabshot(tabId: Long, tabshot: String?) {}
    }

    /**
     * Created on first use with this app, so the service and the tests share one manager.
     */
    val manager by lazy { MetaFsManager(this, injection) }
    /**
     * Dispatchers.Unconfined runs repository coroutines on the calling thread until their first
     * suspension.
     */
    private val repository by lazy { MetaFsRepository(dao, zoneDao, injection, Dispatchers.Unconfined) }

    /** The last antivirus scan's infected files not deleted yet, and how many of them it deleted. */
    val infectedNames = ArrayList<String>()
    var deletedInfected = 0

    /**
     * Every scan-result query answers from infectedNames and deletedInfected, whatever the scan
     * id. Inserts and updates are dropped, so only these two fields drive the repository.
     */
    private val avScan by lazy {
        AvScanRepository(object : AvScanResultDao {
            override fun insert(scanResult: AvScanResultEntity) = 1L
            override fun getLastScanResultId() = 1L
            override fun loadLastScanResultId(): Flow<Long> = flowOf(1L)
            override fun getThreatsFound(scanId: Long) = infectedNames.size
            override fun loadThreatsFound(scanId: Long): Flow<Int> = flowOf(infectedNames.size)
            override fun getDeletedFiles(scanId: Long) = deletedInfected
            override fun updateDeletedFiles(count: Int, scanId: Long) {}
        }, object : InfectedFileDao {
            override fun insertAll(files: List<InfectedFileEntity>) = emptyList<Long>()
            override fun getNotDeleted(scanId: Long) = emptyList<InfectedFileEntity>()
            override fun loadNotDeleted(scanId: Long): Flow<List<InfectedFileEntity>> = flowOf(emptyList())
            // Returns the live list, so names added later show up without a new insert.
            override fun getNotDeletedNames(scanId: Long): List<String> = infectedNames
            override fun updateDeleted(fileName: String, deleted: Int) {}
        }, object : PrefPropsDao() {
            override fun getValue(name: String): String? = null
            override fun loadValue(name: String): Flow<String?> = flowOf(null)
            override fun setString(name: String, value: String?) {}
            override fun delete(name: String?) = 0
            override fun getAll(vararg names: String) = emptyList<PreferencePropsEntity>()
            override fun getList(prefix: String) = emptyList<String>()
        })
    }

    /**
     * Builds a new object on each call, but every accessor returns the app's shared lazy
     * instances. Entry-point lookups that cast the component therefore all reach the same manager
     * and repositories.
     */
    override fun generatedComponent(): Any = object : MetaFsEntryPoint, AvEntryPoint,
        ServiceComponentManager.ServiceComponentBuilderEntryPoint, dagger.hilt.internal.GeneratedComponent {
        override fun metaFsManager() = manager
        override fun metaFsRepository() = repository
        override fun avScanRepository() = avScan
        // The builder ignores the service it is given and returns itself, so one build() serves
        // any service.
        override fun serviceComponentBuilder() = object : ServiceComponentBuilder {
            override fun service(service: Service) = this
            override fun build(): ServiceComponent = object : ServiceComponent, MetaFsServiceBase_GeneratedInjector {
                override fun injectMetaFsServiceBase(service: MetaFsServiceBase) {
                    // Each injection sets a new factory, so a restarted service gets its own
                    // instead of the previous one.
                    service.downloadTaskFactory = DownloadTaskFactoryImpl()
                }
            }
        }
    }
}

/**
 * The MetaFS service over a fresh cache root, for the tests that run vault operations through it:
 * [tmp] is the test's temporary folder, [deliver] and [runUntil] hand the service the intents the app
 * started, as the system would.
 */
class MetaFsServiceRule : ExternalResource() {
    val tmp = TemporaryFolder()
    lateinit var app: MetaFsTestApp
    lateinit var service: ServiceController<MetaFsService>

    /**
     * Wraps the rule's statement inside the TemporaryFolder's. The folder is created before
     * before() runs and deleted only after after().
     */
    override fun apply(base: Statement, description: Description): Statement =
        tmp.apply(super.apply(base, description), description)

    override fun before() {
        // Set before the service exists, so the vault files live under this test's temporary
        // folder.
        MetaCacheLibrary.setRoot(tmp.newFolder("metacache"))
        // The cast requires the test's Config to name MetaFsTestApp as the application.
        app = RuntimeEnvironment.getApplication() as MetaFsTestApp
        ContextUtils.initApplicationContext(app)
        startService()
    }

    override fun after() {
        // Destroys the current controller's service, which may be one restarted by startService.
        service.destroy()
    }

    fun startService() {
        // create() runs onCreate, and with it the field injection, but no startCommand. Commands
        // arrive only through deliverMetaFsIntent.
        service = Robolectric.buildService(MetaFsService::class.java).create()
    }

    private fun deliverNext(): Boolean = deliverMetaFsIntent(app, service)

    /** Hands every intent started so far to the service and runs the main looper. */
    fun deliver() {
        // Drains all started intents before idling. Intents started while the looper idles wait
        // for the next deliver() or runUntil pass.
        while (deliverNext()) { }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Hands the service the intents started and runs the main looper until [done]. */
    fun runUntil(done: () -> Boolean) {
        // Gives up after 10 s. Each pass delivers at most one intent and idles the looper, and
        // sleeps 5 ms only when nothing was delivered, so background threads can progress.
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            val delivered = deliverNext()
            shadowOf(Looper.getMainLooper()).idle()
            if (!delivered) Thread.sleep(5)
        }
        // Fails the test if the condition is still false when the deadline passes.
        assertTrue(done())
    }
}

/**
 * Shared by every delivery in the process and incremented before each use, so each startCommand
 * gets a new start id.
 */
private var metaFsStartId = 0

/** Hands [service] the next intent [context] started for it, as the system would; false when there is none. */
fun deliverMetaFsIntent(context: Context, service: ServiceController<MetaFsService>): Boolean {
    val app = shadowOf(context.applicationContext as Application)
    while (true) {
        // nextStartedService removes what it returns, so intents for other services are consumed
        // and skipped.
        val intent = app.nextStartedService ?: return false
        if (intent.component?.className != MetaFsService::class.java.name) continue
        service.withIntent(intent).startCommand(0, ++metaFsStartId)
        return true
    }
}
