package com.torbelix.android.metafs.repo.models

import androidx.room.ColumnInfo

/**
 * Downloads still in progress and downloads finished.
 */
data class MetaFsDownloadCounter(
    @ColumnInfo(name = "progress") val progress: Int,
    @ColumnInfo(name = "complete") val complete: Int
)
