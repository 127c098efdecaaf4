package com.torbelix.android.metafs

import com.torbelix.android.metafs.repo.models.MetaFsLog
import kotlinx.coroutines.CoroutineScope

// Coroutine body that stores the given log entry in the repository
internal fun insertRecentFileLog(
    service: MetaFsService,
    log: MetaFsLog
): suspend CoroutineScope.() -> Unit = {
    service.metaFsRepository.insertLog(log)
}
