/*
 * Parses the incoming JSON into a VpnCenterResponse once, at construction, and stores it through
 * the VPN center repository when the message is handled. Because parsing happens in the
 * constructor, handleMessage only persists the result, and does nothing if the parser returned
 * null.
 */
package com.torbelix.android.messaging.handlers

import com.torbelix.android.messaging.MessageHandler
import com.torbelix.android.messaging.parser.JSONResponseParser
import com.torbelix.android.repo.utils.retrieveVpnCenterRepository
import com.torbelix.android.vpn.vpncenter.VpnCenterResponse
import org.json.JSONException
import org.json.JSONObject
import java.net.UnknownHostException

class NodeChangeHandler @Throws(UnknownHostException::class, JSONException::class) constructor(data: JSONObject) :
    MessageHandler(data) {

    private val vpnCenterResponse: VpnCenterResponse? = JSONResponseParser.parse(data)

    override fun handleMessage() {
        vpnCenterResponse?.let {
            retrieveVpnCenterRepository().insertVpnCenterResponse(it)
        }
    }
}
