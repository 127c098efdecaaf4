/*
 * Adapts a plain function that takes an error code into a MetaFsCallback by forwarding onDone to
 * it.
 */
package com.torbelix.android.vault.filemanager

import com.torbelix.android.metafs.callback.MetaFsCallback

internal class FunctionCallbackAdapter(private val function: (Int) -> Unit) : MetaFsCallback {
    override fun onDone(errorCode: Int) = function(errorCode)
}
