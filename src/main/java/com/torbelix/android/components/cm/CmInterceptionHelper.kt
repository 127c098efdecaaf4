package com.torbelix.android.components.cm

import android.content.Context
import androidx.annotation.WorkerThread
import androidx.navigation.NavDirections
import com.torbelix.android.repo.props.GlobalPropsRepository
import com.torbelix.android.repo.props.PrefPropsRepository
import com.torbelix.android.repo.utils.retrieveGlobalPropsRepository
import com.torbelix.android.repo.utils.retrievePrefPropsRepository

open class CmInterceptionHelper {
    /**
     * The key uses the runtime class name after the last dot. For example, a nested Interception
     * in CmVpn1Fragment gives "ASB.CM.CmVpn1Fragment$Interception.handled". Renaming the class
     * changes the key.
     */
    val keyBase = "ASB.CM.${javaClass.name.substringAfterLast('.')}.handled"
    val globalPropsRepository: GlobalPropsRepository = retrieveGlobalPropsRepository()
    val prefPropsRepository: PrefPropsRepository = retrievePrefPropsRepository()

    open val direction: NavDirections?
        get() = null

    /**
     * The base helper never intercepts, so subclasses must override this.
     */
    @WorkerThread
    open fun shouldIntercept(context: Context?): Boolean = false

    open fun setHandled() {}

    companion object {
        /**
         * One day in milliseconds: 1000 * 60 * 60 * 24 = 86,400,000.
         */
        const val DAY = 1000L * 60 * 60 * 24
    }
}
