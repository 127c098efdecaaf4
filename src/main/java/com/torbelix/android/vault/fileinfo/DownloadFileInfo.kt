package com.torbelix.android.vault.fileinfo

import com.torbelix.android.repo.data.IMetaFsOperation
import java.util.Date

/**
 * Equality and hashCode use id alone, so a download keeps its place in a set or map while its
 * status, size and percentage change.
 */
class DownloadFileInfo(
        val id: Long,
        val logId: Long,
        val name: String,
        val path: String,
        val isLocal: Boolean,
        var finishTime: Date?,
        var size: Long,
        var status: IMetaFsOperation.Status,
        var percentage: Int) {

    override fun equals(other: Any?): Boolean {
        if (other == null) {
            return false
        }
        // Accepts other when it is this class or a subclass of it, so only the receiver's class
        // limits the match.
        if (!(javaClass.isAssignableFrom(other.javaClass))) {
            return false // Not same class.
        }
        val that = other as DownloadFileInfo
        return this.id == that.id
    }

    override fun hashCode(): Int {
        return this.id.hashCode()
    }

    override fun toString(): String {
        return "[$id $logId $path $isLocal $finishTime $size $status]"
    }
}
