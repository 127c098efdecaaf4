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

/**
 * Remembers when the browser VPN was first turned on, for the CM pages and cards that offer it.
 */
interface CmVpnHelper {
    val globalPropsRepository: GlobalPropsRepository

    /** First time the VPN was turned on, 0 while it never was. */
    val vpnTurnedOnTime: Long
        get() = globalPropsRepository.getLong(KEY_VPN_TURNED_ON, 0L) ?: 0L

    fun vpnWasNeverTurnedOn(): Boolean = vpnTurnedOnTime == 0L

    fun setVpnTurnedOn() {
        if (vpnWasNeverTurnedOn()) globalPropsRepository.set(KEY_VPN_TURNED_ON, System.currentTimeMillis())
    }

    companion object {
        const val KEY_VPN_TURNED_ON = "ASB.CM.vpnTurnedOnTime"

        fun newInstance(): CmVpnHelper = object : CmVpnHelper {
            override val globalPropsRepository = retrieveGlobalPropsRepository()
        }
    }
}

/**
 * Remembers when Web Shield was first turned on, for the CM pages and cards that offer it.
 */
interface CmWebShieldHelper {
    val globalPropsRepository: GlobalPropsRepository

    fun webShieldWasNeverTurnedOn(): Boolean = (globalPropsRepository.getLong(KEY_WEB_SHIELD_TURNED_ON, 0L) ?: 0L) == 0L

    fun setWebShieldTurnedOn() {
        if (webShieldWasNeverTurnedOn()) globalPropsRepository.set(KEY_WEB_SHIELD_TURNED_ON, System.currentTimeMillis())
    }

    companion object {
        const val KEY_WEB_SHIELD_TURNED_ON = "ASB.CM.webShieldTurnedOnTime"

        fun newInstance(): CmWebShieldHelper = object : CmWebShieldHelper {
            override val globalPropsRepository = retrieveGlobalPropsRepository()
        }
    }
}
