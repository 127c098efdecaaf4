/*
 * An immutable snapshot of a batch's progress that can be serialized, compared by value and
 * printed compactly.
 */
package com.torbelix.android.metafs.util

import java.io.Serializable

/**
 * Progress of a batch operation: the number of succeeded, failed and total items,
 * together with an overall percentage.
 */
data class MetaFsMultiProgress(
    val succeeded: Int,
    val failed: Int,
    val total: Int,
    val percentage: Int
) : Serializable {

    /**
     * Compares the same four fields that hashCode combines, so equal progresses always hash
     * equally.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as MetaFsMultiProgress
        if (succeeded != other.succeeded) return false
        if (failed != other.failed) return false
        if (total != other.total) return false
        if (percentage != other.percentage) return false
        return true
    }

    /**
     * Folds the fields in with the multiplier 31. For example, (1, 2, 3, 4) gives
     * ((1*31+2)*31+3)*31+4 = 31810.
     */
    override fun hashCode(): Int {
        var result = succeeded
        result = 31 * result + failed
        result = 31 * result + total
        result = 31 * result + percentage
        return result
    }

    override fun toString(): String = "[ok=$succeeded, notok=$failed, total=$total, $percentage%]"
}
