/*
 * Collects on/off states for each service from the message at construction, then applies each one
 * to the VPN center repository when the message is handled.
 */
package com.torbelix.android.messaging.handlers

import com.torbelix.android.messaging.MessageHandler
import com.torbelix.android.repo.utils.retrieveVpnCenterRepository
import org.json.JSONException
import org.json.JSONObject

class NodeStateHandler @Throws(JSONException::class) constructor(data: JSONObject) : MessageHandler(data) {

    companion object

    class ServiceStatus(val serviceId: Int, val active: Boolean)

    private val serviceStatuses = ArrayList<ServiceStatus>()

    init {
        /**
         * A missing "status_list" throws JSONException out of the constructor. An entry without
         * "service_id" or "status" is skipped, so [{"service_id":3,"status":true},{}] yields one
         * status.
         */
        val statusList = data.getJSONArray("status_list")
        val length = statusList.length()

        for (i in 0 until length) {
            try {
                val status = statusList.getJSONObject(i)
                val serviceId = status.getInt("service_id")
                val active = status.getBoolean("status")
                serviceStatuses.add(ServiceStatus(serviceId, active))
            } catch (exc: JSONException) {
                { exc }
            }
        }
    }

    override fun handleMessage() {
        serviceStatuses.forEach {
            // Service ids are widened to Long for the repository and applied in list order.
            retrieveVpnCenterRepository().activateLocation(it.serviceId.toLong(), it.active)
        }
    }
}
