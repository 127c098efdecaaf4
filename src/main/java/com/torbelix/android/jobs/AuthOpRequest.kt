/*
 * Turns an AuthOp into a URL and queues it on AuthLoaderWorkManager. Before queueing, it stores a
 * SingleFireLiveData in a shared map under the operation name plus the request's creation time.
 * setResponse later rebuilds that key from the response's operation and the timestamp it is given,
 * posts the response and drops the entry. The loader must therefore report back with the same
 * createdAt value it received.
 */
package com.torbelix.android.jobs

import com.torbelix.android.repo.AppVM
import com.torbelix.android.utils.AuthOp
import com.torbelix.android.utils.livedata.SingleFireLiveData
import org.json.JSONObject

class AuthOpRequest private constructor(
        private val operation: AuthOp,
        private val delay: Long) {

    class AuthResponse
    internal constructor(val operation: AuthOp, val errorMessage: Int, val result: JSONObject?) {

        fun success(): Boolean {
            // Both conditions must hold, so an errorMessage of 0 with a null result still counts
            // as a failure.
            return errorMessage == 0 && result != null
        }

        override fun toString(): String {
            return "AR for $operation ${success().run{ if (this) "success" else "failed"}} -- $result"
        }
    }

    private val createdAt = System.currentTimeMillis()


    /**
     * Enqueues the request; the response is posted to the returned live data.
     */
    fun load(vararg parameters: Any?): SingleFireLiveData<AuthResponse> {
        val url = operation.getUrl(*parameters)
        val liveData = SingleFireLiveData<AuthResponse>()
        // The entry is registered before the work is queued, so a response that arrives quickly
        // still finds its live data; e.g. LOGIN created at 1700 is keyed "LOGIN1700".
        pendingByKey[operation.name + createdAt] = liveData
        val load = AuthLoaderWorkManager(operation, url, delay, createdAt)
        load.enqueueWork(AppVM.app)
        return liveData
    }

    internal companion object {

        fun of(operation: AuthOp, delay: Long): AuthOpRequest {
            return AuthOpRequest(operation, delay)
        }

        // key: operation name + creation time of the request
        // as the same AuthOp can be requested multiple times,
        // the operation name alone will not suffice
        val pendingByKey = HashMap<String, SingleFireLiveData<AuthResponse>>()


        /**
         * If no entry matches the key, the method returns without posting. After a successful post
         * the entry is removed, so a second response with the same key is dropped.
         */
        fun setResponse(response: AuthResponse, timestamp: Long) {
            val dataKey = response.operation.name + timestamp
            val liveData = pendingByKey[dataKey]
            if (liveData == null) {
                { "couldn't find livedata $dataKey to post response to: $response" }
                return
            }
            liveData.postValue(response)
            pendingByKey.remove(dataKey)
        }
    }

}
