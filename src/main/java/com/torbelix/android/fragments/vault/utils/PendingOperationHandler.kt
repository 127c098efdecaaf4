/*
 * Tracks one vault file operation by its id and reports to a Callback once that operation has
 * finished or no longer exists. A coroutine on the IO dispatcher collects the repository's
 * operation state flow and ignores pairs whose id differs from the tracked one. start() sets the
 * id and type, then asks the service for snapshots. stop() clears both and cancels the collector,
 * and the dialog's negative button calls stop().
 */
package com.torbelix.android.fragments.vault.utils

import android.content.Context
import android.content.DialogInterface
import com.torbelix.android.metafs.MetaFsService
import com.torbelix.android.metafs.callback.MetaFsResultCallback
import com.torbelix.android.metafs.data.MetaFsRepository
import com.torbelix.android.metafs.operation.MetaFsOperationSnapshot
import com.torbelix.android.metafs.util.MetaFsFileArgs
import com.torbelix.android.metafs.util.MetaFsMultiProgress
import com.torbelix.android.metafs.util.retrieveMetaFsManager
import com.torbelix.android.metafs.util.retrieveMetaFsRepository
import com.torbelix.android.utils.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull

class PendingOperationHandler(
    private val context: Context,
    private val callback: Callback,
) : DialogInterface.OnClickListener {

    /**
     * succeededFiles is null when the operation vanished; otherwise it is the finished snapshot's
     * result.
     */
    interface Callback {
        fun onPendingOperationFinished(
            operationType: OperationType,
            srcFiles: List<MetaFsFileArgs>,
            succeededFiles: List<MetaFsFileArgs?>?
        )
    }

    private val metaFsRepository: MetaFsRepository = context.applicationContext.retrieveMetaFsRepository()

    /**
     * 0 means nothing is tracked: stop() resets it to 0, and resume() queries the service only
     * while it is positive.
     */
    private var operationId = 0L
    private var operationType: OperationType? = null

    /**
     * Each pair holds an operation id first and its snapshot second. collectLatest cancels
     * handling of an older pair when a newer one arrives.
     */
    private val operationJob: Job = CoroutineScope(Dispatchers.IO).launch {
        metaFsRepository.operationStateFlow
            .filterNotNull()
            .collectLatest { snapshotPair ->
                val origId = snapshotPair.first

                // For example, while id 7 is tracked, a pair for id 5 passes through without
                // effect.
                if (origId == operationId) {
                    val opSnapshot = snapshotPair.second
                    // read before stop() clears it
                    val type = operationType

                    // A null snapshot for the tracked id means the operation is gone, so the
                    // callback gets an empty source list and null results.
                    if (opSnapshot == null) {
                        // operation doesn't exist anymore.
                        stop()
                        callback.onPendingOperationFinished(
                            type!!, emptyList<MetaFsFileArgs>(), null
                        )
                    } else {
                        {
                            "received snapshot for operation $operationId" +
                                    " -- status: ${opSnapshot.status}"
                        }
                        // A null status counts as not finished, so collecting goes on.
                        if (opSnapshot.status?.isFinished == true) {
                            // operation is finished, so stop listening to updates.
                            stop()
                            // Source files come from the descriptor's "files" parcelable list. A
                            // missing descriptor, args or list gives an empty list.
                            val srcFiles = opSnapshot.descriptor?.args
                                ?.getParcelableArrayList<MetaFsFileArgs>("files")
                                ?: emptyList()
                            callback.onPendingOperationFinished(type!!, srcFiles,
                                opSnapshot.result as List<MetaFsFileArgs?>)
                        } else {
                            // Progress that is not a MetaFsMultiProgress is logged as -1.
                            val progress = opSnapshot.progress as? MetaFsMultiProgress
                            Logger.METAFS.v { "operation $type progress ${progress?.percentage ?: -1}" }
                        }
                    }
                }
            }
    }

    /**
     * Only the negative button stops tracking; any other button leaves it running.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            stop()
        }
    }

    fun resume() {
        { "operation: $operationId ($operationId)" }
        if (operationId > 0) {
            MetaFsService.with(context, retrieveMetaFsManager().vaultHelper)
                // check operation snapshot for first check
                .snapshot(object : MetaFsResultCallback<ArrayList<MetaFsOperationSnapshot>>() {
                    override fun onDone(
                        errorCode: Int,
                        opSnapshots: ArrayList<MetaFsOperationSnapshot>?
                    ) {
                        // Becomes true when any returned snapshot has the tracked id. A null list
                        // leaves it false.
                        var exists = false
                        if (opSnapshots != null) {
                            for (snap in opSnapshots) {
                                if (snap?.id == operationId) {
                                    exists = true
                                    break
                                }
                            }
                        }

                        if (!exists) {
                            { "operation $operationId doesn't exist!" }
                        }
                    }
                })
        }
    }

    /**
     * The id and type are set before resume(), because resume() reads operationId and the
     * collector compares against it.
     */
    fun start(operationId: Long, operationType: OperationType) {
        { "starting operation $operationId ($operationType)"}
        this.operationId = operationId
        this.operationType = operationType

        operationJob.start()
        resume()
    }

    /**
     * Resetting the id to 0 means later pairs match only if their own id is 0.
     */
    fun stop() {
        { "stopping operation $operationId" }
        operationId = 0L
        operationType = null
        operationJob.cancel()
    }

    enum class OperationType {
        ENCRYPT,
        DECRYPT,
        SHARE,
        VIEW,
        COPY,
        MOVE,
        DECRYPT_OPEN
    }
}
