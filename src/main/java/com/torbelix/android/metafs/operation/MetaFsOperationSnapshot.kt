package com.torbelix.android.metafs.operation

import com.torbelix.android.repo.data.IMetaFsOperation
import java.io.Serializable

/**
 * A copy of an operation's state at one moment, for the UI and the repository's state flow.
 */
class MetaFsOperationSnapshot(operation: MetaFsOperation) : Serializable {
    val id: Long = operation.id
    @Transient
    val descriptor: MetaFsOperationDescriptor? = operation.descriptor
    val status: IMetaFsOperation.Status? = operation.status
    val progress: Serializable? = operation.progress
    val result: Serializable? = operation.result

    override fun toString(): String = "Snapshot#$id[$status $progress]"
}
