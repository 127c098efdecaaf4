package com.torbelix.android.repo.data

/**
 * A file operation of the encrypted file system (download, copy, ...) and its status; the status
 * [Status.value] is what the `operation_status` columns store.
 */
interface IMetaFsOperation {

    var status: Status

    enum class Status(val value: Int) {
        AWAITING(0),
        RUNNING(1),
        PAUSED(2),
        FAILED(3),
        CANCELLED(4),
        SUCCEEDED(5);

        /** Failed, cancelled or succeeded: the operation will not change any more. */
        val isFinished: Boolean
            get() = this in COMPLETE

        companion object {
            private val PROGRESS = listOf(AWAITING, RUNNING, PAUSED)
            private val COMPLETE = listOf(FAILED, CANCELLED, SUCCEEDED)

            fun allValues(): IntArray = values().map { it.value }.toIntArray()

            fun progressValues(): IntArray = PROGRESS.map { it.value }.toIntArray()

            fun completeValues(): IntArray = COMPLETE.map { it.value }.toIntArray()
        }
    }
}
