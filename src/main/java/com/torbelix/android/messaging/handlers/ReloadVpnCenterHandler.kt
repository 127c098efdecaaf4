/*
 * Ignores the message contents and, when handled, enqueues an immediate VPN center sync through
 * VpnSyncWorkManager, using the application from AppVM.
 */
package com.torbelix.android.messaging.handlers

import com.torbelix.android.messaging.MessageHandler
import com.torbelix.android.repo.AppVM
import com.torbelix.android.vpn.vpncenter.VpnSyncWorkManager
import org.json.JSONObject

class ReloadVpnCenterHandler(data: JSONObject) : MessageHandler(data) {

    override fun handleMessage() {
        VpnSyncWorkManager.instant().enqueueWork(AppVM.app)
    }
}
