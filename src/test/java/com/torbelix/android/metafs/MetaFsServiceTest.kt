package com.torbelix.android.metafs

import android.app.Application
import android.content.Intent
import com.torbelix.android.data.AvEntryPoint
import com.torbelix.android.data.dao.AvScanResultDao
import com.torbelix.android.data.dao.InfectedFileDao
import com.torbelix.android.data.entity.AvScanResultEntity
import com.torbelix.android.data.entity.InfectedFileEntity
import com.torbelix.android.data.repository.AvScanRepository
import com.torbelix.android.metafs.callback.MetaFsCallback
import com.torbelix.android.metafs.callback.MetaFsListCallback
import com.torbelix.android.metafs.callback.MetaFsReadCallback
import com.torbelix.android.metafs.callback.MetaFsResultCallback
import com.torbelix.android.metafs.callback.MetaFsWriteCallback
import com.torbelix.android.metafs.data.AMetaFsHelper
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
import com.torbelix.android.metafs.util.MetaFsFileArgs
import com.torbelix.android.repo.props.dao.PrefPropsDao
import com.torbelix.android.repo.props.entities.PreferencePropsEntity
import com.torbelix.fs.MetaCacheLibrary
import com.torbelix.fs.ShadowMetaFileSystem
import com.torbelix.fs.ShadowMetaVirtualFile
import com.torbelix.fs.data.AVaultItem
import com.sun.net.httpserver.HttpServer
import com.torbelix.android.utils.DownloadTaskFactoryImpl
import dagger.hilt.internal.GeneratedComponentManager
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import org.chromium.base.ContextUtils
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config

/**
 * Application whose singleton component hands out the MetaFS manager and repository, as the app's
 * Hilt component does.
 */
class MetaFsTestApp : Application(), GeneratedComponentManager<Any> {
    val keys = HashMap<String, String>()
    val logs = CopyOnWriteArrayList<MetaFsLogEntity>()
    val downloads = CopyOnWriteArrayList<MetaFsDownloadEntity>()

    private fun MetaFsLogEntity.toLog() =
        MetaFsLog(id, fileName, filePath, isLocal, fileSize, operationStatus, operationType, creationTime)

    private val injection = object : MetaFsInjectionHelper {
        val props = HashMap<String, Any?>()
        override fun getMetaFsKey(dbName: String) = keys[dbName] ?: "key-$dbName"
        override fun onMetaFsReady(callback: () -> Unit) = callback()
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
        override fun getLogs(ofType: Int, ofStatus: IntArray?, storages: IntArray?, limit: Int) = logs.take(limit).map { it.toLog() }
        override fun getDownloads(ofType: Int, ofStatus: IntArray?) = downloads.mapNotNull { d ->
            logs.find { it.id == d.id && it.operationType == ofType && (ofStatus == null || it.operationStatus in ofStatus) }
                ?.let { MetaFsDownload(d.id, d.creationTime, d.url, d.cookie, d.zoneId, d.origin, d.totalSize, d.validator, it.toLog()) }
        }
        override fun loadDownloads(ofType: Int, ofStatus: IntArray): Flow<List<MetaFsDownload>> = flowOf(emptyList())
        override fun getDownload(id: Long): MetaFsDownload? = null
        override fun countLogs(ofType: Int, ofStatus: IntArray?, local: Boolean) = logs.size
        override fun getMetaFsLog(id: Long): MetaFsLog? = logs.find { it.id == id }?.toLog()
        override fun loadDownloadCounter(ofType: Int, progressStatuses: IntArray?, completeStatuses: IntArray?, local: Boolean) =
            flowOf(MetaFsDownloadCounter(0, 0))
        override suspend fun removeDownloadHistory(ofType: Int, ofStatus: IntArray?, limit: Int): Int? = 0
        override fun insertLog(entity: MetaFsLogEntity): Long { logs.add(entity!!); entity.id = logs.size.toLong(); return entity.id }
        override fun insertDownload(entity: MetaFsDownloadEntity) { downloads.add(entity!!) }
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

    val manager by lazy { MetaFsManager(this, injection) }
    private val repository by lazy { MetaFsRepository(dao, zoneDao, injection, Dispatchers.Unconfined) }

    /** The last antivirus scan's infected files not deleted yet, and how many of them it deleted. */
    val infectedNames = ArrayList<String>()
    var deletedInfected = 0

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

    override fun generatedComponent(): Any = object : MetaFsEntryPoint, AvEntryPoint, dagger.hilt.internal.GeneratedComponent {
        override fun metaFsManager() = manager
        override fun metaFsRepository() = repository
        override fun avScanRepository() = avScan
    }
}

/** E4: encrypted file operations sent through MetaFsService, as the vault's file managers send them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MetaFsTestApp::class, instrumentedPackages = ["com.torbelix.fs"],
    shadows = [ShadowMetaFileSystem::class, ShadowMetaVirtualFile::class])
class MetaFsServiceTest {

    @get:Rule val tmp = TemporaryFolder()

    private lateinit var app: MetaFsTestApp
    private lateinit var service: ServiceController<MetaFsService>
    private var startId = 0

    @Before
    fun setUp() {
        MetaCacheLibrary.setRoot(tmp.newFolder("metacache"))
        app = RuntimeEnvironment.getApplication() as MetaFsTestApp
        ContextUtils.initApplicationContext(app)
        service = Robolectric.buildService(MetaFsService::class.java).create()
    }

    @After
    fun tearDown() {
        service.destroy()
    }

    /** Hands every intent the proxy started to the service, as the system would. */
    private fun deliver() {
        while (true) {
            val intent: Intent = shadowOf(app).nextStartedService ?: break
            service.withIntent(intent).startCommand(0, ++startId)
        }
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    private fun vault(): IMetaFsService = MetaFsService.with(app, app.manager.vaultHelper)

    private class Done : MetaFsCallback {
        var code = Int.MIN_VALUE
        override fun onDone(errorCode: Int) { code = errorCode }
    }

    private fun list(path: String): List<AVaultItem> {
        val items = ArrayList<AVaultItem>()
        val done = Done()
        vault().list(path, object : MetaFsListCallback {
            override fun onNewEntry(vaultItem: AVaultItem) { items.add(vaultItem) }
            override fun onDone(errorCode: Int) = done.onDone(errorCode)
        })
        deliver()
        assertEquals(0, done.code)
        return items
    }

    private fun read(path: String): ByteArray {
        val out = ByteArrayOutputStream()
        val done = Done()
        vault().readFile(path, object : MetaFsReadCallback {
            override fun onData(data: ByteArray) = out.write(data)
            override fun onStart(length: Int) {}
            override fun onDone(errorCode: Int) = done.onDone(errorCode)
        })
        deliver()
        assertEquals(0, done.code)
        return out.toByteArray()
    }

    @Test
    fun encryptListReadAndMoveThroughTheService() {
        val docs = Done()
        vault().createFolder("/Docs", docs)
        vault().createFolder("/Archive", null)
        deliver()
        assertEquals(0, docs.code)

        val plain = tmp.newFile("letter.txt").apply { writeText("dear vault") }
        var encrypted: ArrayList<MetaFsFileArgs>? = null
        vault().encrypt(arrayListOf(MetaFsFileArgs(plain.path, plain.length(), "/Docs")),
            object : MetaFsResultCallback<ArrayList<MetaFsFileArgs>>() {
                override fun onDone(errorCode: Int, result: ArrayList<MetaFsFileArgs>?) { encrypted = result }
            })
        deliver()
        assertEquals(1, encrypted!!.size)
        assertTrue("the plain file is moved into the vault", !plain.exists())
        assertEquals(listOf("/Docs/letter.txt"), list("/Docs").map { it.path })
        assertArrayEquals("dear vault".toByteArray(), read("/Docs/letter.txt"))
        assertEquals("/Docs/letter.txt", app.logs.single().filePath)

        val moved = Done()
        vault().moveFile("/Docs/letter.txt", false, "/Archive", false, 0, moved)
        deliver()
        assertEquals(0, moved.code)
        assertTrue(list("/Docs").isEmpty())
        assertArrayEquals("dear vault".toByteArray(), read("/Archive/letter.txt"))
    }

    @Test
    fun writtenDataReadsBackAndANameTakenGetsAnIndex() {
        vault().writeFile("/notes.txt", true, object : MetaFsWriteCallback {
            override fun getData(): ByteArray = "first".toByteArray()
            override fun onDone(errorCode: Int) {}
        })
        deliver()
        assertArrayEquals("first".toByteArray(), read("/notes.txt"))

        val plain = tmp.newFile("notes.txt").apply { writeText("second") }
        vault().encrypt(arrayListOf(MetaFsFileArgs(plain.path, plain.length(), "/")), null)
        deliver()
        assertEquals(setOf("/notes.txt", "/notes (1).txt"), list("/").map { it.path }.toSet())
        assertArrayEquals("second".toByteArray(), read("/notes (1).txt"))
    }

    @Test
    fun aWrongKeyFailsTheOperation() {
        vault().createFolder("/Docs", null)
        deliver()
        service.destroy()   // closes the vault

        app.keys["vault"] = "not-the-key"
        service = Robolectric.buildService(MetaFsService::class.java).create()
        val done = Done()
        vault().createFolder("/Other", done)
        deliver()
        assertEquals(AMetaFsHelper.ERR_EXCEPTION, done.code)
    }

    /** A batch ends with 0 and only the files that made it; a failed file does not stop the others. */
    @Test
    fun aFailedFileLeavesTheRestOfTheBatch() {
        val good = tmp.newFile("good.txt").apply { writeText("kept") }
        val missing = File(tmp.root, "gone.txt")
        var code = Int.MIN_VALUE
        var encrypted: ArrayList<MetaFsFileArgs>? = null
        vault().encrypt(arrayListOf(MetaFsFileArgs(missing.path, 4, "/"), MetaFsFileArgs(good.path, 4, "/")),
            object : MetaFsResultCallback<ArrayList<MetaFsFileArgs>>() {
                override fun onDone(errorCode: Int, result: ArrayList<MetaFsFileArgs>?) {
                    code = errorCode; encrypted = result
                }
            })
        deliver()
        assertEquals(0, code)
        assertEquals(listOf(good.path), encrypted!!.map { it.path })
        assertEquals(listOf("/good.txt"), list("/").map { it.path })
    }

    /** E3: a page's file downloaded from a server on this machine lands encrypted in the vault. */
    @Test
    fun aDownloadLandsInTheVault() {
        val body = ByteArray(200_000) { (it % 251).toByte() }
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/file.bin") { exchange ->
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        try {
            service.get().downloadTaskFactory = DownloadTaskFactoryImpl()
            vault().createFolder("/Downloads", null)
            deliver()
            val finished = CountDownLatch(1)
            val done = Done()
            vault().download("http://127.0.0.1:${server.address.port}/file.bin", "/Downloads/file.bin",
                false, 1L, null, null, object : MetaFsCallback {
                    override fun onDone(errorCode: Int) { done.onDone(errorCode); finished.countDown() }
                })
            deliver()
            assertTrue(finished.await(20, TimeUnit.SECONDS))
            assertEquals(0, done.code)
            assertArrayEquals(body, read("/Downloads/file.bin"))
            assertEquals(2, app.logs.single().operationType)
        } finally {
            server.stop(0)
        }
    }
}
