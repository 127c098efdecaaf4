/*
 * Declares, as one injectable contract, the host services that MetaFs code can rely on. These
 * cover per-database keys, callbacks for when MetaFs or repositories become ready, global int and
 * string properties, and stopping a detector service.
 */
package com.torbelix.android.metafs.data

import java.util.HashMap
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow

@Singleton
interface MetaFsInjectionHelper {
    /*********************************************************************************************
     * MetaFs ops
     ********************************************************************************************/
    fun getMetaFsKey(dbName: String): String

    // onMetaFsReady
    fun onMetaFsReady(callback: () -> Unit)

    // property management
    fun globalPropsGetInt(key: String, defaultValue: Int): Int?

    fun globalPropsLoadInt(key: String, defaultValue: Int? = null): Flow<Int?>

    fun globalPropsSetInt(key: String, value: Int)

    /**
     * Both the default and the result may be null, unlike the int getter, whose default is
     * non-null.
     */
    fun globalPropsGetString(key: String, defaultValue: String?): String?

    fun globalPropsSetString(key: String, value: String)

    fun globalPropsGetMap(vararg forKeys: String): HashMap<String, String>?

    // repository init awaiting
    fun onReposReady(callback: () -> Unit)

    // meta fs state
    fun isMetaFsReady(): Boolean

    // detector service
    fun stopCloseDetectorService()
}
