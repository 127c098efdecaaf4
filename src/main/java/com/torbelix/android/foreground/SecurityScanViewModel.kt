/*
 * Backs a security scan screen. It feeds scanFlow from either the repository's scan stream or a
 * timed replay of the previous scan, splits each scan into passed and issue lists, and runs an
 * antivirus WorkManager job over vault files decrypted into a private app folder. Only one source
 * feeds scanFlow at a time, because addSourceToScanFlow cancels the previous collector before
 * starting a new one. gatherMvFilesToScan has to finish before restartScan for vault files to be
 * decrypted; otherwise mvFiles is empty and the empty folder is scanned. Antivirus values (last
 * scan id, threat-data opt-in, infected count) live in SavedStateHandle.
 */
package com.torbelix.android.foreground

import android.content.Context
import android.os.Environment
import android.os.StatFs
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import androidx.work.WorkInfo
import com.torbelix.android.adblock.AdBlockManager
import com.torbelix.android.adblock.AdBlockProfile
import com.torbelix.android.analytics.AnalyticsManager
import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.client.model.ClientVM
import com.torbelix.android.data.repository.AvScanRepository
import com.torbelix.android.engine.AvManager
import com.torbelix.android.fragments.vault.utils.PendingOperationHandler
import com.torbelix.android.metafs.util.MetaFsFileArgs
import com.torbelix.android.repo.main.MimicVpnRepository
import com.torbelix.android.repo.main.VpnCenterRepositoryImpl
import com.torbelix.android.repo.main.entities.SecurityScanEntity
import com.torbelix.android.repo.main.entities.SecurityScanHeaderEntity
import com.torbelix.android.repo.main.models.ScanResult
import com.torbelix.android.repo.main.models.ScanType
import com.torbelix.android.repo.main.models.SecurityScan
import com.torbelix.android.securityscanner.SecurityScanManager
import com.torbelix.android.securityscanner.SecurityScanRepository
import com.torbelix.android.utils.TentaUtils
import com.torbelix.android.vault.fileinfo.FileInfo
import com.torbelix.android.vault.filemanager.FileManager
import com.torbelix.android.vault.utils.PathUtil
import com.torbelix.android.vpn.VpnFeatureManager
import com.torbelix.android.webshield.WebShieldManager
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn

@HiltViewModel
class SecurityScanViewModel @Inject constructor(private val savedStateHandle: SavedStateHandle,
                                                private val mimicVpnRepository: MimicVpnRepository,
                                                private val avScanRepository: AvScanRepository,
                                                private val avManager: AvManager,
                                                private val securityScanRepository: SecurityScanRepository,
                                                private val securityScanManager: SecurityScanManager,
                                                private val vpnCenterRepositoryImpl: VpnCenterRepositoryImpl,
                                                private val clientVM: ClientVM,
                                                private val adBlockManager: AdBlockManager,
                                                private val vpnFeatureManager: VpnFeatureManager,
                                                private val analyticsManager: AnalyticsManager,
                                                private val webShieldManager: WebShieldManager) : ViewModel() {

    /**
     * A getter, so clientVM is asked again on every read instead of the flow being cached.
     */
    val proFlow get() = clientVM.getProFlow()

    /**
     * Filled by gatherMvFilesToScan and replaced by a new list on each successful listing;
     * restartScan sums these sizes and hands the list to decryption.
     */
    var mvFiles = ArrayList<FileInfo>()

    private val passedItemsState = MutableStateFlow<List<SecurityScanEntity>>(emptyList())
    val passedItems: StateFlow<List<SecurityScanEntity>> = passedItemsState

    private val issuesItemsState = MutableStateFlow<List<SecurityScanEntity>>(emptyList())
    val issuesItems: StateFlow<List<SecurityScanEntity>> = issuesItemsState

    /**
     * Replay of 1 means that when restartScan re-attaches this flow after a replay, the latest
     * repository scan is delivered at once. WhileSubscribed without a timeout stops the upstream
     * as soon as its collector is cancelled.
     */
    private val internalScanSharedFlow = securityScanRepository.internalScanFlow.shareIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(),
            replay = 1
    )

    val scanFlow = securityScanRepository.scanFlow
    /**
     * The single collector currently forwarding a source into scanFlow.
     */
    private var scanJob: Job? = null

    /**
     * Has no replay, so a collector only sees ids emitted after it subscribes; the upstream is
     * kept for 5 seconds after the last subscriber leaves.
     */
    private val lastAvScanIdFlow = avScanRepository.lastScanResultIdFlow.shareIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5_000))

    /**
     * Set true while the WorkManager job is RUNNING and cleared no earlier than 1.5 seconds after
     * the job was enqueued.
     */
    var isAvAnalysing = false
        private set

    /**
     * A saved value takes priority, and the repository's lastScanResultId is used only when none
     * is saved; the setter writes to the saved state alone.
     */
    var lastAvScanId: Long
        get() = savedStateHandle.get<Long>("Key.SecurityScanner.Antivirus.Last.Scan.Id")
                ?: avScanRepository.lastScanResultId
        set(value) = savedStateHandle.set("Key.SecurityScanner.Antivirus.Last.Scan.Id", value)

    /**
     * Queries the repository on each read, using whatever lastAvScanId is at that moment.
     */
    val avDeletedFilesCount get() = avScanRepository.getAvDeletedFilesCountByScanId(lastAvScanId)

    val avInfectedFilesCount get() = avScanRepository.getAvInfectedFilesCountByScanId(lastAvScanId)

    private var pendingOperationHandler: PendingOperationHandler? = null

    /**
     * Reads only the saved state and defaults to false; the setter also pushes the value to the
     * repository so both agree.
     */
    var avSendThreatData: Boolean
        get() = (savedStateHandle.get<Boolean>("Key.SecurityScanner.Antivirus.Send.Threat.Data") ?: false)
        set(value) {
            savedStateHandle["Key.SecurityScanner.Antivirus.Send.Threat.Data"] = value
            avScanRepository.setCommunityIQEnabled(value)
        }

    /**
     * Uses the same key as avSendThreatData, so the setter's writes reach collectors of this flow.
     */
    fun getAvSendThreatDataStateFlow() = savedStateHandle.getStateFlow("Key.SecurityScanner.Antivirus.Send.Threat.Data", false)

    /**
     * Nullable because the key may not have been written yet.
     */
    var infectedMvFilesCount: Int?
        get() = savedStateHandle["Key.SecurityScanner.Antivirus.Infected.Files.Count"]
        set(value) {
            savedStateHandle["Key.SecurityScanner.Antivirus.Infected.Files.Count"] = value
        }

    /**
     * The computed default applies only when the key is absent. For example, 5 infected and 2
     * deleted gives 3, and 5 infected with 0 deleted gives 5.
     */
    fun getInfectedMvFilesCountStateFlow(): StateFlow<Int> {
        return savedStateHandle.getStateFlow("Key.SecurityScanner.Antivirus.Infected.Files.Count",
                if (avDeletedFilesCount != 0) {
                    avInfectedFilesCount - avDeletedFilesCount
                } else {
                    avInfectedFilesCount
                })
    }

    /**
     * Starts forwarding repository scans right away and keeps the passed and issue lists in step
     * with every scan the manager reports.
     */
    init {
        addSourceToScanFlow(internalScanSharedFlow)

        securityScanManager.registerOngoingScanListener { scan ->
            onScanChanged(scan)
        }
    }

    /**
     * Restarts the scan first and records the button press afterwards.
     */
    fun onStartScan(context: Context, screen: TrackedScreen) {
        restartScan(context)
        analyticsManager.recordInteraction(screen, "start-scan", "btn-start-scan")
    }

    /**
     * Both arguments are asserted non-null, so passing null throws NullPointerException.
     */
    fun overrideScanResult(scanType: ScanType?, scanResult: ScanResult?) {
        securityScanRepository.addScanResult(
                scanType!!,
                scanResult!!
        )
    }

    /**
     * A null item is ignored. Otherwise the item's result is overridden with IGNORED and the
     * closing analytics event for its screen is recorded; scan types with no mapped screen only
     * get the result.
     */
    fun ignoreIssue(item: SecurityScanEntity?) {
        item?.let {
            overrideScanResult(scanType = item.scanType, scanResult = ScanResult.IGNORED)

            when (item.scanType) {
                ScanType.DW_VPN -> trackScreenClosed(TrackedScreen.ICDWVPN)
                ScanType.WEB_SHIELD -> trackScreenClosed(TrackedScreen.ICWebShield)
                ScanType.ADBLOCK -> trackScreenClosed(TrackedScreen.ICAdBlock)
                ScanType.PRIVATE_BROWSING -> trackScreenClosed(TrackedScreen.ICPrivateBrowsing)
                ScanType.ENCRYPTED_STORAGE -> trackScreenClosed(TrackedScreen.ICEncryptedStorage)
                ScanType.SECURE_DNS -> trackScreenClosed(TrackedScreen.ICSecureDNS)
                ScanType.PIN_PROTECTION -> trackScreenClosed(TrackedScreen.ICPinProtection)
                ScanType.CENSORSHIP -> trackScreenClosed(TrackedScreen.ICCensorship)
                ScanType.AVAST_VPN -> trackScreenClosed(TrackedScreen.ICAvastVPN)
                ScanType.ANTIVIRUS -> trackScreenClosed(TrackedScreen.ICAntivirus)
                else -> {}
            }
        }
    }

    /**
     * Restarts the security scan: prepares the vault files for the antivirus scan
     * and replays the previous scan results into [scanFlow].
     */
    fun restartScan(context: Context) {
        // The location id is asserted non-null and throws if it is missing. A null location from
        // getLocation does not stop the scan, and only a known non-remote location returns early.
        val currentBrowserVpnLocationId = vpnCenterRepositoryImpl.browserVpnLocationId
        val browserVpnLocation = vpnCenterRepositoryImpl.getLocation(currentBrowserVpnLocationId!!)

        // do not rescan if the current browser VPN location is not a remote one
        if (browserVpnLocation != null && !browserVpnLocation.isRemote) {
            return
        }

        // Clears the previous decrypted copies so the scan covers only the files decrypted now.
        deleteTemporaryDecryptedFiles(context)

        // Total size of the vault files to decrypt
        var filesSize: Long = 0
        for (file in mvFiles) {
            filesSize += file.size
        }

        // Destination folder for new extracted files are located inside app internal storage
        val destinationFolder = context.getDir(DECRYPTION_FOLDER, Context.MODE_PRIVATE)

        // With nothing to decrypt, the antivirus job starts at once on the freshly created, empty
        // folder.
        if (filesSize == 0L) {
            startAvScanJob(context, listOf(destinationFolder.toString()))
        } else {
            // Check for available space on device before decryption
            val dataDir = Environment.getDataDirectory()
            val dataStatFs = StatFs(dataDir.path)
            val dataStatFsBlockSizeLong = dataStatFs.blockSizeLong
            val dataStatFsAvailableBlocksLong = dataStatFs.availableBlocksLong

            // Free bytes are available blocks times block size. For example, 1,000 blocks of 4,096
            // bytes gives 4,096,000 bytes, which is enough for 3,000,000 bytes of files. The
            // antivirus job then starts later, from PendingOperationCallback.
            if (filesSize <= dataStatFsAvailableBlocksLong * dataStatFsBlockSizeLong) {

                // Has to exist before decrypt is called, because OnOperationResult dereferences it
                // with !!.
                pendingOperationHandler = PendingOperationHandler(context, PendingOperationCallback(context))

                val fileManager = FileManager.getFor(context, FileManager.FileSystem.VAULT)

                // Decrypted files are written to the folder inside internal storage
                fileManager.decrypt(FileManager.FileSystem.VAULT.rootPath, mvFiles, destinationFolder.path, OnOperationResult(PendingOperationHandler.OperationType.DECRYPT))
            } else {
                // Check the available space again
                val dataDirAgain = Environment.getDataDirectory()
                // Neither branch here starts decryption or an antivirus job, but the replay below
                // still runs.
                val dataStatFsAgain = StatFs(dataDirAgain.path)
                val dataStatFsBlockSizeLongAgain = dataStatFsAgain.blockSizeLong
                val dataStatFsAvailableBlocksLongAgain = dataStatFsAgain.availableBlocksLong

                if (filesSize > dataStatFsAvailableBlocksLongAgain * dataStatFsBlockSizeLongAgain) {
                    // not enough space to decrypt the files, nothing is scanned
                }
            }
        }

        // Stops repository scans from reaching scanFlow while the previous results are replayed.
        scanJob?.cancel()

        // The scan whose header and results are replayed and then handed back to the manager.
        val previousScan = securityScanManager.startingScan

        // Runs in its own IO scope, so it is not cancelled together with viewModelScope.
        CoroutineScope(Dispatchers.IO).launch {
            // An empty scan is emitted first so collectors start from a blank list.
            scanFlow.emit(getEmptyScan())

            // Each item waits 300 ms longer than the one before. The first waits 400 ms and the
            // second 700 ms, so they arrive about 400 ms and 1,100 ms after the replay starts.
            var delayMillis = 100L
            // The copied list is cleared so the emulated scan starts empty and grows by one item
            // per emission; the same instance is emitted each time.
            val scanEmulator = SecurityScan(previousScan.header, previousScan.scans.toMutableList())
            scanEmulator.scans.clear()

            // Replays the previous results one by one with growing delays
            addSourceToScanFlow(flow {
                previousScan.scans.forEach {
                    delayMillis += 300L
                    delay(delayMillis)

                    // Checked after every delay, so items stop once the header is no longer
                    // analysing. The replay also ends when the repository source replaces it at
                    // the end of this coroutine.
                    if (previousScan.header.isAnalysing) {
                        scanEmulator.scans.add(it)
                        emit(scanEmulator)
                    }
                }
            })

            securityScanManager.startScan(previousScan)

            // When the last antivirus scan id is 1, the ANTIVIRUS result is seeded with a count of
            // 0.
            if (lastAvScanId == 1L) {
                securityScanManager.addScanResult(ScanType.ANTIVIRUS, 0)
            }

            // Each new scan id is saved and mapped to the repository's infected-count stream for
            // that id, and flatMapLatest drops the stream of the previous id. The initial value of
            // stateIn reads avInfectedFilesCount with the id just saved.
            lastAvScanIdFlow.flatMapLatest {
                lastAvScanId = it
                return@flatMapLatest avScanRepository.loadAvInfectedFilesCountByScanId(it).stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), avInfectedFilesCount)
            }.apply {
                // Collects in the process lifecycle scope only while the app is at least STARTED,
                // and starts collecting again on each return to the foreground. Each restartScan
                // call launches another such collector.
                ProcessLifecycleOwner.get().lifecycleScope.launch {
                    ProcessLifecycleOwner.get().repeatOnLifecycle(Lifecycle.State.STARTED) {
                        this@apply.cancellable().collect {
                            // Each count is stored in saved state and reported as the ANTIVIRUS
                            // result.
                            infectedMvFilesCount = it
                            securityScanManager.addScanResult(ScanType.ANTIVIRUS, it)
                        }
                    }
                }
            }

            // CENSORSHIP is given the previous scan, while DW_VPN and AVAST_VPN are added without
            // extra data.
            securityScanManager.addScanResult(ScanType.CENSORSHIP, previousScan)

            securityScanManager.addScanResult(ScanType.DW_VPN)
            securityScanManager.addScanResult(ScanType.AVAST_VPN)

            try{
                // Marks the replayed header as no longer analysing and persists it before the
                // repository source is re-attached.
                previousScan.header.isAnalysing = false
                securityScanManager.updateScanHeader(previousScan.header)

                // Switches to Main to re-attach the repository flow; this cancels the replay job.
                withContext(Dispatchers.Main) {
                    addSourceToScanFlow(internalScanSharedFlow)
                }
            } catch (e: Throwable) {
                // re-attaching the repository source to the scan flow failed
            }

        }
    }

    /**
     * A header stamped with the current time and an empty result list, used to clear scanFlow.
     */
    private fun getEmptyScan(): SecurityScan {
        return SecurityScan(
            header = SecurityScanHeaderEntity(Date()),
            scans = ArrayList()
        )
    }

    /**
     * Cancelling first keeps exactly one source forwarding into scanFlow at a time.
     */
    private fun addSourceToScanFlow(sourceFlow: Flow<SecurityScan>) {
        scanJob?.cancel()

        scanJob = sourceFlow.onEach {
            scanFlow.emit(it)
        }.launchIn(viewModelScope)
    }

    /**
     * Deletes the folder with its contents; the next getDir call creates it again.
     */
    fun deleteTemporaryDecryptedFiles(context: Context) {
        val destinationFolder = context.getDir(DECRYPTION_FOLDER, Context.MODE_PRIVATE)
        destinationFolder.deleteRecursively()
    }

    /**
     * The start time is kept so isAvAnalysing stays true for at least 1.5 seconds.
     */
    private fun startAvScanJob(context: Context, files: List<String>) {
        val jobStartTime = System.currentTimeMillis()

        // The paths have to be set on the job before it is enqueued.
        avManager.scanJob.init(files)

        val jobStatusLiveData = avManager.scanJob.enqueueWork(context)

        // Uses the Main dispatcher because observeForever has to be called on the main thread.
        CoroutineScope(Dispatchers.Main).launch {
            jobStatusLiveData?.observeForever(object : Observer<WorkInfo?> {
                override fun onChanged(workInfo: WorkInfo?) {
                    val state = workInfo?.state

                    // Example: if the job stops running 600 ms after it was enqueued,
                    // isAvAnalysing is cleared 900 ms later.
                    if (state == WorkInfo.State.RUNNING) {
                        isAvAnalysing = true
                    } else if (isAvAnalysing) {
                        val elapsedTime = System.currentTimeMillis() - jobStartTime

                        if (elapsedTime < 1_500) {
                            TentaUtils.executeDelayed((1_500 - elapsedTime)) {
                                isAvAnalysing = false
                            }
                        } else {
                            isAvAnalysing = false;
                        }

                        // The observer is removed only after a non-running state that follows a
                        // running one, so a job that never runs keeps its observer.
                        jobStatusLiveData.removeObserver(this)
                    }
                }
            })
        }
    }

    /**
     * Records the closing interaction with the screen's group and id, the action "closed" and the
     * element "btn-ignore".
     */
    private fun trackScreenClosed(trackedScreen: TrackedScreen) {
        analyticsManager.recordInteraction(trackedScreen.groupName, trackedScreen.id, "closed", "btn-ignore")
    }

    /**
     * Runs when the pending vault operation finishes. The antivirus scan starts on the decryption
     * folder only when every source file has a destination entry; a null or shorter destination
     * list skips the scan.
     */
    private inner class PendingOperationCallback(private val context: Context) : PendingOperationHandler.Callback {
        override fun onPendingOperationFinished(operationType: PendingOperationHandler.OperationType, srcFiles: List<MetaFsFileArgs>, destFiles: List<MetaFsFileArgs?>?) {
            if (destFiles != null && srcFiles.size == destFiles.size) {
                // Set destination folder
                val destinationFolder = context.getDir(DECRYPTION_FOLDER, Context.MODE_PRIVATE).toString()

                startAvScanJob(context = context, files = listOf(destinationFolder))
            }
        }
    }

    /**
     * Passes the Long that decrypt reports to the pending handler together with the operation
     * type; a null value starts nothing.
     */
    private inner class OnOperationResult constructor(private val operationType: PendingOperationHandler.OperationType) : FileManager.Callback<Long> {
        override fun onSuccess(value: Long?) {
            value?.let {
                pendingOperationHandler!!.start(it, operationType)
            }
        }

        /**
         * Only an empty comment here, so a failed decryption leaves the scan without an antivirus
         * job.
         */
        override fun onFailure() {
            // decryption failed, nothing is scanned
        }
    }

    /**
     * Lists the vault root first and then expands those entries recursively. mvFiles is replaced
     * only when the inner listing succeeds, and null entries are skipped. The work runs through
     * callbacks, so a restartScan issued before they finish uses the previous list.
     */
    fun gatherMvFilesToScan(context: Context) {
        val fileManager = FileManager.getFor(context, FileManager.FileSystem.VAULT)

        fileManager.list(PathUtil.getPhysicalPath(FileManager.FileSystem.VAULT.rootPath), object : FileManager.Callback<List<FileInfo>> {
            override fun onSuccess(files: List<FileInfo>?) {
                files?.let {
                    fileManager.listRecursively(it, object : FileManager.Callback<List<FileInfo>> {
                        override fun onSuccess(value: List<FileInfo>?) {
                            mvFiles = ArrayList()
                            value?.forEach { file -> file?.let { mvFiles.add(file) } }
                        }

                        override fun onFailure() {
                            // files not found, nothing to gather
                        }
                    })
                }
            }

            override fun onFailure() {
                // vault path not found, nothing to gather
            }
        })
    }

    /**
     * Any profile whose ordinal is above OFF counts as on.
     */
    fun isAdBlockOn() : Boolean {
        return adBlockManager.state.profileOrdinal > AdBlockProfile.OFF.ordinal
    }

    fun isBrowserVpnOn(): Boolean {
        return vpnFeatureManager.browserVpnManager.state.isOn
    }

    fun isVpnOn(context: Context): Boolean {
        return mimicVpnRepository.isVpnOn(context)
    }

    fun isWebShieldOn(): Boolean {
        return webShieldManager.state.isOn
    }

    /**
     * A null scan clears both lists. Results other than ISSUE and PASSED, such as IGNORED, go into
     * neither list.
     */
    fun onScanChanged(scan: SecurityScan?) {
        val issuesItems = mutableListOf<SecurityScanEntity>()
        val passedItems = mutableListOf<SecurityScanEntity>()

        scan?.scans?.forEach {
            when (it.scanResult) {
                ScanResult.ISSUE -> issuesItems.add(it)
                ScanResult.PASSED -> passedItems.add(it)
                else -> {}
            }
        }

        setPassedItems(passedItems)
        setIssuesItems(issuesItems)
    }

    fun setPassedItems(value: List<SecurityScanEntity>) {
        passedItemsState.value = value
    }

    fun setIssuesItems(value: List<SecurityScanEntity>) {
        issuesItemsState.value = value
    }

    /**
     * Records a CTA interaction only when the card is an issue.
     */
    fun trackCTA(issue: Boolean, screen: TrackedScreen, cardElement: String) {
        if(issue) analyticsManager.recordInteraction(screen.groupName, screen.id, "cta", cardElement)
    }

    companion object {
        /**
         * Name of the private directory under app data that holds the decrypted vault copies.
         * restartScan, PendingOperationCallback and deleteTemporaryDecryptedFiles all use it.
         */
        const val DECRYPTION_FOLDER = "decryptionFolder"
    }
}
