package com.torbelix.android.metafs.operation

import com.torbelix.android.metafs.callback.MetaFsCallback
import com.torbelix.android.metafs.data.AMetaFsHelper
import com.torbelix.android.repo.data.IMetaFsOperation
import com.torbelix.fs.ACancellable
import java.io.Serializable

/**
 * One operation handled by the MetaFS service: what to do (descriptor), who to tell (callback)
 * and where it stands (status, progress, result).
 */
class MetaFsOperation(
    val id: Long,
    val descriptor: MetaFsOperationDescriptor,
    val callback: MetaFsCallback?,
    val startId: Int
) : IMetaFsOperation {

    override var status: IMetaFsOperation.Status = IMetaFsOperation.Status.AWAITING

    var progress: Serializable? = null

    var progressUpdateTime = 0L

    var result: Serializable? = null

    var notificationId: Int? = null

    /** The running native work, cancelled when the operation is. */
    var cancellable: ACancellable? = null

    /** Pauses and resumes a running download. */
    var controller: MetaFsOperationController? = null

    /** Folders already moved by a folder move, so a retry skips them. */
    val movedFolders = HashSet<String>()

    /** New name given on a rename that found its target taken. */
    var rename: String? = null

    override fun toString(): String = "Op#$id[$status $descriptor]"

    companion object {
        /**
         * Native results are negative on error; a cancel or pause ends the operation as such.
         */
        @JvmStatic
        fun getForErrorCode(errorCode: Int): IMetaFsOperation.Status = when {
            errorCode >= 0 -> IMetaFsOperation.Status.SUCCEEDED
            errorCode == -200 -> IMetaFsOperation.Status.CANCELLED
            errorCode == AMetaFsHelper.ERR_OP_PAUSED -> IMetaFsOperation.Status.PAUSED
            else -> IMetaFsOperation.Status.FAILED
        }
    }
}
