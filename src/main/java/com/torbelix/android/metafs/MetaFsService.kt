/*
 * Runs MetaFS file operations inside a service. Callers use Proxy, which packs each call into a
 * descriptor carrying a type and an args bundle. executeOperation switches on that type, opens the
 * named helper's file system and starts the matching call. Most file-system calls report through a
 * listener or progress object that later finishes the operation; a code returned at the start that
 * is neither 0 nor -201 finishes it at once. Encrypt, decrypt, move and download show a
 * notification, and they are the only types that appear in snapshots and status changes. Cancel,
 * pause and resume find a running operation by the id the proxy returned.
 */
package com.torbelix.android.metafs

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.torbelix.android.metafs.callback.MetaFsBatchCallback
import com.torbelix.android.metafs.callback.MetaFsCallback
import com.torbelix.android.metafs.callback.MetaFsListCallback
import com.torbelix.android.metafs.callback.MetaFsReadCallback
import com.torbelix.android.metafs.callback.MetaFsResultCallback
import com.torbelix.android.metafs.callback.MetaFsWriteCallback
import com.torbelix.android.metafs.data.AMetaFsHelper
import com.torbelix.android.metafs.data.MetaFsHelper
import com.torbelix.android.metafs.operation.MetaFsOperation
import com.torbelix.android.metafs.operation.MetaFsOperationDescriptor
import com.torbelix.android.metafs.operation.MetaFsOperationDescriptor.Type
import com.torbelix.android.metafs.repo.models.MetaFsLog
import com.torbelix.android.metafs.util.MetaFsFileArgs
import com.torbelix.android.metafs.util.MetaFsIntentProvider
import com.torbelix.android.metafs.util.retrieveMetaFsManager
import com.torbelix.android.metafs.util.retrieveMetaFsRepository
import com.torbelix.android.repo.data.IMetaFsOperation
import com.torbelix.android.utils.Logger
import com.torbelix.fs.ACancellable
import com.torbelix.fs.ACancellableProgress
import com.torbelix.fs.MetaFileSystem
import com.torbelix.fs.MetaVirtualFile
import com.torbelix.fs.data.StringValue
import java.io.File
import java.util.Date
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The MetaFS service: runs the file operations that [Proxy] sends it on the helper's encrypted
 * file system, one operation per intent, and reports through the operation's callback.
 */
class MetaFsService : MetaFsServiceBase() {

/* Proxy ********************************************************************************************/

    /**
     * Builds one descriptor per call and sends it to the service; the returned id names the
     * operation for cancel, pause and resume.
     */
    open class Proxy(context: Context, mfsHelper: AMetaFsHelper?) : ProxyBase(context, mfsHelper) {

        override val serviceClass: Class<*> = MetaFsService::class.java

        /**
         * Changes the helper on this same proxy and returns it rather than a copy, so the change
         * applies to every later call made through this instance.
         */
        override fun with(helper: AMetaFsHelper?): IMetaFsService {
            mfsHelper = helper
            return this
        }

        /**
         * Every public call funnels through here: the descriptor is created for the type, fill
         * writes the call's fields into its args bundle, and sendDescriptor returns the id. fill
         * runs only when the descriptor has an args bundle.
         */
        private fun send(type: Type, callback: MetaFsCallback?, fill: Bundle.() -> Unit): Long {
            val descriptor = createDescriptor(type)
            descriptor.args?.fill()
            return sendDescriptor(descriptor, callback)
        }

        override fun list(path: String, callback: MetaFsListCallback) =
            send(Type.LIST, callback) { putString(KEY_PATH, path) }

        override fun createFolder(path: String, callback: MetaFsCallback?) =
            send(Type.CREATE_FOLDER, callback) { putString(KEY_PATH, path) }

        /**
         * Both renames store the new name under KEY_NAME, the same key getFileMetadata uses for
         * its metadata key. The service tells them apart by the operation type.
         */
        override fun renameFile(path: String, newName: String, callback: MetaFsCallback?) =
            send(Type.RENAME_FILE, callback) { putString(KEY_PATH, path); putString(KEY_NAME, newName) }

        override fun renameFolder(path: String, newName: String, callback: MetaFsCallback?) =
            send(Type.RENAME_FOLDER, callback) { putString(KEY_PATH, path); putString(KEY_NAME, newName) }

        override fun deleteFile(path: String, callback: MetaFsCallback?) =
            send(Type.DELETE_FILE, callback) { putString(KEY_PATH, path) }

        override fun deleteFolder(path: String, callback: MetaFsCallback?) =
            send(Type.DELETE_FOLDER, callback) { putString(KEY_PATH, path) }

        /**
         * moveMode travels as KEY_POLICY and is passed unchanged to copyFile or moveFile. The copy
         * flag picks which of the two is called.
         */
        override fun moveFile(path: String, inPlace: Boolean, destDir: String, copy: Boolean,
                              moveMode: Int, callback: MetaFsCallback?) =
            send(Type.MOVE_FILE, callback) {
                putString(KEY_PATH, path); putBoolean(KEY_IN_PLACE, inPlace)
                putString(KEY_DEST, destDir); putBoolean(KEY_COPY, copy); putInt(KEY_POLICY, moveMode)
            }

        override fun readFile(path: String, callback: MetaFsReadCallback) =
            send(Type.READ_FILE, callback) { putString(KEY_PATH, path) }

        override fun writeFile(path: String, truncate: Boolean, callback: MetaFsWriteCallback) =
            send(Type.WRITE_FILE, callback) { putString(KEY_PATH, path); putBoolean(KEY_TRUNCATE, truncate) }

        override fun getFileMetadata(path: String, key: String, callback: MetaFsResultCallback<String>) =
            send(Type.GET_FILE_METADATA, callback) { putString(KEY_PATH, path); putString(KEY_NAME, key) }

        /**
         * The list is copied into an ArrayList because putParcelableArrayList accepts only that
         * type.
         */
        override fun encrypt(files: List<MetaFsFileArgs>,
                             callback: MetaFsResultCallback<ArrayList<MetaFsFileArgs>>?) =
            send(Type.ENCRYPT, callback) { putParcelableArrayList(KEY_FILES, ArrayList(files)) }

        override fun decrypt(files: List<MetaFsFileArgs>,
                             callback: MetaFsResultCallback<ArrayList<MetaFsFileArgs>>?) =
            send(Type.DECRYPT, callback) { putParcelableArrayList(KEY_FILES, ArrayList(files)) }

        /**
         * keepOriginal is stored under KEY_COPY, so the service reads it as copy and passes its
         * negation to the file-system calls.
         */
        override fun move(files: List<MetaFsFileArgs>, keepOriginal: Boolean, destPath: String,
                          toSystem: Boolean, overwritePolicy: Int,
                          callback: MetaFsResultCallback<ArrayList<MetaFsFileArgs>>?) =
            send(Type.MOVE, callback) {
                putParcelableArrayList(KEY_FILES, ArrayList(files)); putBoolean(KEY_COPY, keepOriginal)
                putString(KEY_DEST, destPath); putBoolean(KEY_TO_SYSTEM, toSystem)
                putInt(KEY_POLICY, overwritePolicy)
            }

        /**
         * Download fields use literal keys, not the KEY_ constants. executeOperation and
         * showStarted read "local" and "destFile" by the same strings, so renaming one side breaks
         * the other.
         */
        override fun download(url: String, path: String, isLocal: Boolean, zoneId: Long, cookie: String?,
                              origin: String?, callback: MetaFsCallback?, retry: Boolean) =
            send(Type.DOWNLOAD, callback) {
                putString("url", url); putString("destFile", path); putBoolean("local", isLocal)
                putLong("zoneId", zoneId); putString("cookie", cookie); putString("origin", origin)
                putBoolean("retry", retry)
            }

        /**
         * Sends an empty args bundle; the service answers with getSnapshot as the result.
         */
        override fun snapshot(callback: MetaFsResultCallback<*>) = send(Type.SNAPSHOT, callback) { }

        /**
         * Control calls carry no callback and put the target operation's id under KEY_TARGET.
         * Their own return value is a new operation id, not the target's.
         */
        override fun cancel(operationId: Long) = send(Type.CANCEL, null) { putLong(KEY_TARGET, operationId) }

        override fun pause(operationId: Long) = send(Type.PAUSE, null) { putLong(KEY_TARGET, operationId) }

        override fun resume(operationId: Long) = send(Type.RESUME, null) { putLong(KEY_TARGET, operationId) }

        /**
         * The batch callback itself carries the work: the service casts it back and runs it with a
         * DirectProxy.
         */
        override fun batch(callback: MetaFsBatchCallback) = send(Type.BATCH, callback) { }

        /**
         * Only the two keys travel. The service applies them to every helper the manager holds,
         * not just this proxy's helper.
         */
        override fun reKey(oldKey: String, newKey: String, callback: MetaFsCallback?) =
            send(Type.REKEY, callback) { putString(KEY_OLD_KEY, oldKey); putString(KEY_NEW_KEY, newKey) }
    }

/* Constants ****************************************************************************************/

    companion object {
        /**
         * Bundle keys shared by Proxy, which writes them, and executeOperation, which reads them,
         * so a change on one side needs the same change on the other.
         */
        const val KEY_PATH = "path"
        const val KEY_NAME = "name"
        const val KEY_DEST = "dest"
        const val KEY_FILES = "files"
        const val KEY_COPY = "copy"
        const val KEY_IN_PLACE = "inPlace"
        const val KEY_POLICY = "policy"
        const val KEY_TO_SYSTEM = "toSystem"
        const val KEY_TRUNCATE = "truncate"
        const val KEY_TARGET = "target"
        const val KEY_OLD_KEY = "oldKey"
        const val KEY_NEW_KEY = "newKey"

        /** Operations that show a notification and run in the foreground. */
        private val FOREGROUND_TYPES = setOf(Type.ENCRYPT, Type.DECRYPT, Type.MOVE, Type.DOWNLOAD)

        /**
         * Stays null until setIntentProvider is called. While it is null, started notifications
         * get no content intent.
         */
        private var intentProvider: MetaFsIntentProvider? = null

        @JvmStatic
        fun setIntentProvider(provider: MetaFsIntentProvider) {
            intentProvider = provider
        }

        /**
         * Each call builds a new Proxy, so a helper set through with() is not shared between
         * callers.
         */
        @JvmStatic
        fun with(context: Context, helper: AMetaFsHelper?): IMetaFsService = Proxy(context, helper)
    }

/* Service ******************************************************************************************/

    override fun onCreate() {
        // Hilt leaves these to the service; a test host may have set them already.
        try { metaFsManager } catch (e: UninitializedPropertyAccessException) {
            // Reading a lateinit property that was never set throws
            // UninitializedPropertyAccessException. Catching it fills in only what is still
            // missing and keeps values set earlier.
            metaFsManager = retrieveMetaFsManager(applicationContext)
        }
        try { metaFsRepository } catch (e: UninitializedPropertyAccessException) {
            metaFsRepository = retrieveMetaFsRepository(applicationContext)
        }
        // Called last, so both properties are set before the superclass's onCreate runs.
        super.onCreate()
    }

    /**
     * The notification is updated only when the code maps to SUCCEEDED or to a finished status.
     * The superclass call then runs whether or not there was a notification.
     */
    public override fun finishOperation(operation: MetaFsOperation, errorCode: Int, result: java.io.Serializable?) {
        operation.notificationId?.let { id ->
            getNotification(id)?.let { n ->
                if (IMetaFsOperation.Status.SUCCEEDED == MetaFsOperation.getForErrorCode(errorCode) ||
                    MetaFsOperation.getForErrorCode(errorCode).isFinished) {
                    // Only errorCode 0 gets the success appearance here, even if another code also
                    // maps to SUCCEEDED.
                    n.setFinishedAppearance(errorCode == 0)
                    showNotification(n)
                }
            }
        }
        super.finishOperation(operation, errorCode, result)
    }

    /**
     * Snapshots list only the four notification-showing types, so single-file calls stay out of
     * them.
     */
    override fun isSnapshotVisible(operation: MetaFsOperation): Boolean =
        operation.descriptor.type in FOREGROUND_TYPES

    /**
     * Accepts a status change only for those types, and only after showStarted has given the
     * operation a notification id.
     */
    override fun acceptStatusChange(operation: MetaFsOperation, oldStatus: IMetaFsOperation.Status): Boolean =
        operation.descriptor.type in FOREGROUND_TYPES && operation.notificationId != null

    /**
     * The helper is named by its database name under KEY_METAFSHELPER in the descriptor args. A
     * missing name or an unknown helper throws IllegalArgumentException out of executeOperation.
     * The file system is opened with the manager's key for that name on every call.
     */
    private fun fileSystemOf(operation: MetaFsOperation): MetaFileSystem {
        val dbName = operation.descriptor.args?.getString(KEY_METAFSHELPER)
            ?: throw IllegalArgumentException("no file system for $operation")
        val helper = metaFsManager.getHelper<MetaFsHelper>(dbName)
            ?: throw IllegalArgumentException("unknown file system $dbName")
        return helper.open(metaFsManager.getMetaFsKey(dbName))
    }

    /**
     * getLong gives 0 when KEY_TARGET is absent, so the lookup then uses id 0.
     */
    private fun findOperation(args: Bundle): MetaFsOperation? =
        getOperation(args.getLong(KEY_TARGET))

    /**
     * MOVE sets KEY_DEST and DOWNLOAD sets destFile. ENCRYPT and DECRYPT have neither, so their
     * notification gets no content intent. The id is stored so acceptStatusChange and
     * finishOperation can find the notification.
     */
    private fun showStarted(operation: MetaFsOperation) {
        val notification = createNotification()
        notification.setStartedAppearance()
        val destination = operation.descriptor.args?.getString(KEY_DEST)
            ?: operation.descriptor.args?.getString("destFile")
        if (destination != null) {
            intentProvider?.getOperationIntent(this, operation.descriptor.type, destination,
                operation.descriptor.args)?.let { notification.builder.setContentIntent(it) }
        }
        operation.notificationId = notification.id
    }

    override fun executeOperation(operation: MetaFsOperation) {
        // A descriptor without args runs against an empty bundle, so reads give null, false or 0
        // instead of failing here.
        val args = operation.descriptor.args ?: Bundle()
        val path = args.getString(KEY_PATH)
        when (operation.descriptor.type) {
            Type.CANCEL -> {
                val target = findOperation(args)
                // cancelled is false when the target is missing or has no cancellable.
                val cancelled = target?.cancellable?.cancel() ?: false
                // Only a target still AWAITING is finished here, with -200.
                if (target != null && target.status == IMetaFsOperation.Status.AWAITING) {
                    finishOperation(target, -200)
                }
                // The cancel request itself reports 0 whenever the target was found, even if there
                // was nothing to cancel, and -11 when no operation has that id.
                finishOperation(operation, if (cancelled || target != null) 0 else -11)
            }
            Type.PAUSE -> {
                val target = findOperation(args)
                // Pause and resume act through the target's controller. Without a controller they
                // do nothing, and the request finishes with -11.
                target?.controller?.pause()
                finishOperation(operation, if (target?.controller != null) 0 else -11)
            }
            Type.RESUME -> {
                val target = findOperation(args)
                target?.controller?.resume()
                finishOperation(operation, if (target?.controller != null) 0 else -11)
            }
            Type.SNAPSHOT -> finishOperation(operation, 0, getSnapshot())
            Type.BATCH -> {
                // The callback is cast back to MetaFsBatchCallback. The batch's return value
                // becomes this operation's code.
                val batch = operation.callback as MetaFsBatchCallback
                // DirectProxy answers snapshot calls at once from this service instead of sending
                // a descriptor.
                val code = batch.doBatch(DirectProxy(this))
                finishOperation(operation, code)
            }
            Type.REKEY -> {
                val oldKey = args.getString(KEY_OLD_KEY)!!
                val newKey = args.getString(KEY_NEW_KEY)!!
                // Every helper the manager holds is rekeyed in turn. The operation reports 0 after
                // the loop, whatever each helper did.
                metaFsManager.allHelpers().getAll().forEach { it.reKey(oldKey, newKey) }
                finishOperation(operation, 0)
            }
            Type.LIST -> {
                val fs = fileSystemOf(operation)
                val lister = ListAsyncList(operation.callback as MetaFsListCallback, this, operation)
                // The lister is stored before listing starts, so a cancel can reach it while
                // entries arrive.
                operation.cancellable = lister
                val err = fs.listContent(path, lister)
                // 0 and -201 leave finishing to the lister, and any other code ends the operation
                // now. The same test recurs in the branches below.
                if (err != -201 && err != 0) finishOperation(operation, err)
            }
            Type.CREATE_FOLDER -> {
                val err = fileSystemOf(operation).createFolder(path, null, false, doneCallback(operation))
                if (err != -201 && err != 0) finishOperation(operation, err)
            }
            Type.RENAME_FOLDER -> {
                val fs = fileSystemOf(operation)
                // The new path is the old parent plus the new name. For example, /a/b with name c
                // gives /a/c, and a path with no parent, such as b, gives /c.
                val newPath = File(File(path!!).parent ?: "/", args.getString(KEY_NAME)!!).path
                val err = fs.renameFolder(path, args.getString(KEY_NAME),
                    RenameFolderCancellable(fs, this, path, newPath, operation))
                if (err != -201 && err != 0) finishOperation(operation, err)
            }
            Type.RENAME_FILE -> {
                val fs = fileSystemOf(operation)
                // The file is opened with the same mode as a write without truncate. The rename
                // happens in the open listener once the file is open.
                val err = fs.ffOpenFile(path, 5, 0, renameFileOpenListener(operation, fs, args))
                if (err != -201 && err != 0) finishOperation(operation, err)
            }
            Type.DELETE_FILE -> {
                val fs = fileSystemOf(operation)
                val err = fs.deleteFile(path, DeleteFileCancellableProgress(this, operation, fs, path))
                if (err != -201 && err != 0) finishOperation(operation, err)
            }
            Type.DELETE_FOLDER -> {
                val fs = fileSystemOf(operation)
                // deleteFolder returns a Boolean rather than a code. On false, the operation
                // finishes with ERR_FAILED_RESULT unless the progress object has already finished
                // it.
                if (!fs.deleteFolder(path, DeleteFolderCancellableProgress(this, operation, fs, path)) &&
                    !operation.status.isFinished) {
                    finishOperation(operation, AMetaFsHelper.ERR_FAILED_RESULT)
                }
            }
            Type.MOVE_FILE -> {
                val fs = fileSystemOf(operation)
                val copy = args.getBoolean(KEY_COPY)
                val progress = MoveFileCancellableProgress(this, operation)
                // Stored before the call starts so a cancel can reach the progress object.
                operation.cancellable = progress
                // copyFile gets false and moveFile gets true as their third argument; both take
                // the stored policy.
                val err = if (copy)
                    fs.copyFile(path, args.getString(KEY_DEST), false, args.getInt(KEY_POLICY), progress)
                else
                    fs.moveFile(path, args.getString(KEY_DEST), true, args.getInt(KEY_POLICY), progress)
                if (err != -201 && err != 0) finishOperation(operation, err)
            }
            Type.READ_FILE -> {
                val fs = fileSystemOf(operation)
                val callback = operation.callback as MetaFsReadCallback
                val err = fs.ffOpenFile(path, 4, 0, readFileOpenListener(callback, operation))
                if (err != -201 && err != 0) finishOperation(operation, err)
            }
            Type.WRITE_FILE -> {
                val fs = fileSystemOf(operation)
                // truncate selects mode 3, otherwise 5; the value goes to ffOpenFile unchanged.
                val mode = if (args.getBoolean(KEY_TRUNCATE)) 3 else 5
                val err = fs.ffOpenFile(path, mode, 0,
                    writeFileOpenListener(operation, operation.callback as MetaFsWriteCallback))
                if (err != -201 && err != 0) finishOperation(operation, err)
            }
            Type.GET_FILE_METADATA -> {
                val value = StringValue()
                // KEY_NAME holds the metadata key here. The operation finishes at once with
                // getFileParam's code and the value read, which may be null.
                val err = fileSystemOf(operation).getFileParam(path, args.getString(KEY_NAME), value)
                finishOperation(operation, err, value.value)
            }
            Type.ENCRYPT -> {
                val fs = fileSystemOf(operation)
                val files = fileArgsOf(args)
                // showStarted runs before any file starts, so the operation has its notification
                // id by the time acceptStatusChange is asked about it.
                showStarted(operation)
                val multi = MultiCancellableProgress(operation)
                operation.cancellable = multi
                // init gets the whole list before any per-file progress object is created from it.
                multi.init(files)
                // Every file starts at index 0. A taken name is retried with the next index from
                // within the progress object.
                files.forEach { encryptWithIndex(fs, multi.createCancellableProgress(it), it, 0) }
            }
            Type.DECRYPT -> {
                val fs = fileSystemOf(operation)
                val files = fileArgsOf(args)
                showStarted(operation)
                val multi = MultiCancellableProgress(operation)
                operation.cancellable = multi
                multi.init(files)
                files.forEach {
                    val progress = multi.createCancellableProgress(it)
                    // ffPopFile takes the local destination first, then the vault path. Decrypt
                    // passes false as the third flag; MOVE to local storage passes !copy there.
                    val err = fs.ffPopFile(it.destPath, it.path, false, progress)
                    // A start error goes to that file's own progress object rather than to the
                    // whole operation, and the loop moves on to the next file.
                    if (err != -201 && err != 0) progress.onDone(err)
                }
            }
            Type.MOVE -> {
                val fs = fileSystemOf(operation)
                val files = fileArgsOf(args)
                val copy = args.getBoolean(KEY_COPY)
                val dest = args.getString(KEY_DEST)!!
                val toSystem = args.getBoolean(KEY_TO_SYSTEM)
                val policy = args.getInt(KEY_POLICY)
                showStarted(operation)
                val multi = MultiCancellableProgress(operation)
                operation.cancellable = multi
                multi.init(files)
                files.forEach { file ->
                    val progress = multi.createCancellableProgress(file)
                    // toSystem is checked before the folder test. Inside the vault, folders go to
                    // moveFolder and files go to moveFile.
                    val err = when {
                        toSystem -> fs.ffPopFile(dest, file.path, !copy, progress)
                        // isFolder decides by listing the path, so each entry costs an extra
                        // listing call.
                        isFolder(fs, file.path) -> fs.moveFolder(file.path, dest, !copy, policy, progress)
                        else -> fs.moveFile(file.path, dest, !copy, policy,
                            MoveFileWithCopyProgress(progress, fs, file.path!!, dest, copy, this,
                                File(file.path).parent == dest, policy))
                    }
                    // As in decrypt, a start error is reported to this file's progress object
                    // only.
                    if (err != -201 && err != 0) progress.onDone(err)
                }
            }
            Type.DOWNLOAD -> {
                // A local download gets a null file system, so the helper is opened only when the
                // download goes into the vault.
                val local = args.getBoolean("local")
                showStarted(operation)
                // Progress and completion of the download reach this operation through
                // MetaFsServiceDownload.
                downloadTaskFactory.startDownload(this, if (local) null else fileSystemOf(operation),
                    metaFsRepository, args, MetaFsServiceDownload(this, operation, args))
            }
        }
    }

    /**
     * A missing files list reads as an empty list.
     */
    private fun fileArgsOf(args: Bundle): ArrayList<MetaFsFileArgs> =
        args.getParcelableArrayList<MetaFsFileArgs>(KEY_FILES) ?: ArrayList()

    /**
     * folder is read right after listContent returns, so it counts only if onDone ran within that
     * call. A listing result of 0 means folder; anything else, including no onDone call, means
     * file.
     */
    private fun isFolder(fs: MetaFileSystem, path: String?): Boolean {
        var folder = false
        fs.listContent(path, object : com.torbelix.fs.IAsyncList() {
            override fun onNewEntry(item: com.torbelix.fs.data.AVaultItem) {}
            override fun onDone(result: Int) { folder = result == 0 }
        })
        return folder
    }

    /**
     * Finishes the operation with whatever code the file system reports at the end.
     */
    private fun doneCallback(operation: MetaFsOperation) = object : ACancellable() {
        override fun onDone(result: Int) {
            finishOperation(operation, result)
        }
    }

    /**
     * Pushes the file into its destination folder under its own name, or with " (index)" before
     * the extension when index > 0; a taken name (-101) retries with the next index.
     */
    fun encryptWithIndex(fileSystem: MetaFileSystem, progress: ACancellableProgress,
                         fileArgs: MetaFsFileArgs, index: Int) {
        // For example, a.txt at index 2 becomes "a (2).txt". For .env the dot is at 0, so the
        // index goes after the whole name, giving ".env (2)".
        val src = File(fileArgs.path!!)
        val name = if (index == 0) src.name else {
            val dot = src.name.lastIndexOf('.')
            if (dot > 0) INDEXED_FILENAME_PATTERN.format(src.name.substring(0, dot), index, src.name.substring(dot))
            else INDEXED_FILENAME_PATTERN.format(src.name, index, "")
        }
        // The destination path is kept in a shared holder that is handed to the progress object
        // along with the name and index.
        val destFile = Ref.ObjectRef<String>()
        destFile.element = File(fileArgs.destPath ?: "/", name).path
        val err = fileSystem.ffPushFile(destFile.element, src.path, true,
            EncryptErrorCodeProgress(progress, this, fileSystem, fileArgs, index, destFile, name, src.path))
        // Only a start code other than 0 or -201 ends this file's progress at once.
        if (err != -201 && err != 0) progress.onDone(err)
    }

    /**
     * Writes the file to the recent-files log (type 1) in the background.
     */
    fun logRecentFileInDb(path: String, isLocal: Boolean, size: Long, errorCode: Int) {
        // The log row gets id 0, the status value mapped from the code, and the current time.
        val log = MetaFsLog(0, File(path).name, path, isLocal, size,
            MetaFsOperation.getForErrorCode(errorCode).value, 1, Date())
        // Runs in the service's scope on the IO dispatcher, so the caller does not wait on the
        // database.
        serviceScope.launch(Dispatchers.IO, block = insertRecentFileLog(this, log))
    }

    /**
     * Second half of a file rename: gives the opened file its new name, renames the thumbnail and
     * the log entry, then finishes.
     */
    fun openNewFile(fileSystem: MetaFileSystem, mvFile: MetaVirtualFile, extras: Bundle,
                    operation: MetaFsOperation) {
        // Both keys are required; a missing one throws NullPointerException through !!.
        val path = extras.getString(KEY_PATH)!!
        val newName = extras.getString(KEY_NAME)!!
        val err = mvFile.rename(newName)
        // The file is closed whatever the rename returned.
        mvFile.close(null)
        // Only a successful rename updates the log entry. The operation gets the rename's code
        // either way.
        if (err == 0) {
            val newPath = File(File(path).parent ?: "/", newName).path
            metaFsRepository.renameLogFile(false, path, newName, newPath)
        }
        finishOperation(operation, err)
    }

    /**
     * Looks the id up in the operations map; the result is null when no operation has that id.
     */
    private fun getOperation(id: Long): MetaFsOperation? = operations[id]

    /**
     * Runs a batch's calls straight on this service, on the service's thread.
     */
    private class DirectProxy(val service: MetaFsService) : Proxy(service, null) {
        /**
         * Only snapshot is overridden: it answers from the service at once with code 0 and returns
         * 0 as its id. Every other call is sent as a descriptor, as with a normal Proxy.
         */
        override fun snapshot(callback: MetaFsResultCallback<*>): Long {
            @Suppress("UNCHECKED_CAST")
            (callback as MetaFsResultCallback<java.io.Serializable>).onDone(0, service.getSnapshot())
            return 0L
        }
    }
}
