package com.torbelix.android.metafs.util

import android.app.PendingIntent
import android.content.Context
import android.os.Bundle
import com.torbelix.android.metafs.operation.MetaFsOperationDescriptor

/**
 * Gives the intent a MetaFS notification opens for an operation (for example the vault folder the
 * files went to); null for no intent.
 */
interface MetaFsIntentProvider {
    fun getOperationIntent(
        context: Context,
        operationType: MetaFsOperationDescriptor.Type,
        destination: String,
        intentParams: Bundle?
    ): PendingIntent?
}
