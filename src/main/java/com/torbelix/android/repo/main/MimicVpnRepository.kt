/*
 * Keeps the VPN-related state for the app. The active location id, the permission flag and the on
 * flag are read and written through DataManager store 0. Location activation and lookup are passed
 * to vpnCenterRepository. App-selection settings are read through prefPropsRepository. When no
 * location id is stored, getActiveLocationId picks one and saves it, and getNewLocation returns a
 * location only while the on flag is set.
 */
package com.torbelix.android.repo.main

import android.content.Context
import android.content.res.Resources
import com.torbelix.android.data.DataManager
import com.torbelix.android.data.PrefLiterals
import com.torbelix.android.logic.R
import com.torbelix.android.mimic.VpnState
import com.torbelix.android.repo.props.PrefPropsRepository
import com.torbelix.android.utils.Logger
import com.torbelix.android.vpn.Location
import com.torbelix.android.vpn.vpncenter.retrieveFastestManager
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class MimicVpnRepository @Inject constructor(
    val prefPropsRepository: PrefPropsRepository,
    private val vpnCenterRepository: VpnCenterRepositoryImpl
) {

    fun activateLocation(location: Location) {
        vpnCenterRepository.activateLocation(location.id, true)
    }

    /**
     * A null location is logged and ignored, so the center repository is never asked to deactivate
     * anything.
     */
    fun deactivateLocation(location: Location?) {
        if (location == null) {
            Logger.DWVPN.i { "Trying to deactivate an invalid location!" }
            return
        }
        vpnCenterRepository.activateLocation(location.id, false)
    }

    fun getActiveLocation(context: Context) =
        vpnCenterRepository.getLocation(getActiveLocationId(context))

    /**
     * The stored value is an Int widened to Long, and zero or below means no location has been
     * chosen yet. For example, a stored 0 falls back to fastestOrFirstLocationId; if that gives
     * 12, then 12 is saved and returned.
     */
    fun getActiveLocationId(context: Context): Long {
        var result =
            DataManager.of(0, context).getInt(
                PrefLiterals.DW_LOCATION_ID, PrefLiterals.DW_LOCATION_ID_DEFAULT).toLong()
        if (result <= 0) {
            // fall back to the fastest (or first) known location and remember it
            result = retrieveFastestManager(context).fastestOrFirstLocationId
            // Only a positive fallback is saved, so a later call with nothing stored repeats the
            // lookup instead of keeping a non-positive id.
            if (result > 0) {
                setActiveLocationId(context, result)
            }
        }
        return result
    }

    fun getAppLogic(): String? {
        return prefPropsRepository.getString(PrefLiterals.DW_APPS_LOGIC, "all")
    }

    fun getDwApps(): List<String> = prefPropsRepository.getList(PrefLiterals.DW_APPS)

    /**
     * Returns null whenever DW_ON reads false, so callers get the active location only while the
     * VPN is marked on.
     */
    fun getNewLocation(context: Context): Location? {
        return if (isVpnOn(context)) {
            getActiveLocation(context)
        } else {
            null
        }
    }

    fun getProtectionSummary(state: VpnState, resources: Resources): String {
        // A disconnected state forces an empty string, which lands in the else branch and gives
        // the zone text.
        val appLogic = if (state.isConnected()) getAppLogic() else ""
        val result = when (appLogic) {
            "all" -> resources.getString(R.string.notification_vpn_dw_all)
            "some" -> resources.getString(R.string.notification_vpn_dw_some)
            // A null setting also gives the zone text, so only a connected state with "all" or
            // "some" yields the app-specific messages.
            null -> {
                resources.getString(R.string.notification_vpn_zone)
            }
            else -> {
                resources.getString(R.string.notification_vpn_zone)
            }
        }
        Logger.DWVPN.i { "protection summary for $state: $result" }
        return result
    }

    fun getVpnPermission(context: Context): Boolean = DataManager.of(0, context)
        .getBoolean(PrefLiterals.DW_PERMISSION, PrefLiterals.DW_PERMISSION_DENIED)

    /**
     * Only state 1 counts as up, and every other value, 0 included, is reported as down.
     */
    fun isLocationDown(location: Location): Boolean = location.state != 1

    fun isVpnOn(context: Context): Boolean = DataManager.of(0, context)
        .getBoolean(PrefLiterals.DW_ON, PrefLiterals.DW_ON_DEFAULT)

    fun loadDwOn(): Flow<Boolean> = prefPropsRepository.loadBool(PrefLiterals.DW_ON)

    fun setActiveLocationId(context: Context, locationID: Long): Boolean {
        // Returns the success result of setValue, which getActiveLocationId ignores when it saves
        // a fallback.
        return DataManager.of(0, context).setValue(PrefLiterals.DW_LOCATION_ID, locationID)
    }

    fun setVpnPermission(context: Context, permissionGranted: Boolean) {
        Logger.DWVPN.i { "VPN permission ${if (permissionGranted) "granted" else "rejected"}" }
        DataManager.of(0, context).setValue(PrefLiterals.DW_PERMISSION, permissionGranted)
    }
}
