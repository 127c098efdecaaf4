/*
 * Dispatches cloud-connect actions to licensing handlers built from factories and turns their
 * callback replies into HandlerResult values. The suspend helpers filter handlers by
 * supportedActions, call process, and wait on the callbacks. processAll gathers one result per
 * matching handler, and processFirst asks only the first match. getMineData merges the successful
 * JSON maps from processAll, and convertCCJobToActions maps a job name and payload to the action
 * and parameter that handlers expect.
 */
package com.lanretro.nlt.internal.cloudconnect

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lanretro.nlt.NortonLicensing
import org.json.JSONObject
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

internal const val TAG = "HandlerRegistration"

/**
 * Each factory may create several handlers, and flatten joins them in the set's iteration order.
 */
internal fun Set<NortonLicensing.HandlerFactory>.getHandlers(): List<NortonLicensing.Handler> =
    map { factory -> factory.create() }.flatten()

internal suspend fun List<NortonLicensing.Handler>.processAll(action: String, param: String): List<HandlerResult> =
    filter { it.supportedActions.contains(action) }.let { handlers ->
        val responses = mutableListOf<HandlerResult>()
        // With no matching handler, the empty list is returned at once, since suspending here
        // would never resume.
        if (handlers.isEmpty()) {
            responses
        } else {
            suspendCoroutine { continuation ->
                handlers.forEach { handler ->
                    handler.process(action, param) { success, data, exception ->
                        responses.add(HandlerResult(success == true, data ?: "", exception))
                        // Resumes once the callback count equals the number of matching handlers,
                        // so results come in callback order rather than handler order.
                        if (responses.size == handlers.size) {
                            continuation.resume(responses)
                        }
                    }
                }
            }
        }
    }

/**
 * When no handler matches, the result is a failure with empty data and no exception.
 */
internal suspend fun List<NortonLicensing.Handler>.processFirst(action: String, param: String): HandlerResult =
    firstOrNull { it.supportedActions.contains(action) }?.let { firstHandler ->
        suspendCoroutine { continuation ->
            firstHandler.process(action, param) { success, data, exception ->
                continuation.resume(HandlerResult(success == true, data ?: "", exception))
            }
        }
    } ?: HandlerResult(false, "", null)

internal suspend fun List<NortonLicensing.Handler>.getMineData(ccAction: String): Map<String, String> =
    mutableMapOf<String, String>().also { resultMap ->
        processAll("nlt-get-mine-data", ccAction).filter { it.success }.forEach { result ->
            try {
                val map: Map<String, String> = Gson().fromJson(
                    result.data,
                    object : TypeToken<Map<String, String>>() {}.type
                )
                // A later result overwrites any earlier key with the same name.
                resultMap.putAll(map)
            } catch (ex: Exception) {
                // Unparsable handler data is skipped
                ex.message
            }
        }
    }

internal fun List<NortonLicensing.Handler>.convertCCJobToActions(ccJobName: String, jsonObj: JSONObject?): Pair<String, String> {

    // Maps the first key of the payload to a handler action
    fun firstKeyActions(jSon: JSONObject?): Pair<String, String> {
        val it = jSon?.keys()
        return if (null != jSon && null != it && it.hasNext()) {
            // Only the first key is checked, so {"vpn_passage":{...}} becomes
            // ("nlt-handle-vpn-passage", the inner value as text).
            it.next().let { action ->
                when (action) {
                    "vpn_passage" -> {
                        var data = ""
                        jSon.get(action)?.let { data = it.toString() }
                        Pair("nlt-handle-vpn-passage", data)
                    }
                    else -> Pair("", jSon.toString())
                }
            }
        } else {
            Pair("", jSon?.toString() ?: "")
        }
    }
    return when (ccJobName) {
        "APPLYSERVICERESPONSE" -> firstKeyActions(jsonObj)
        "IDENTITY" -> Pair("nlt-set-identity", jsonObj?.toString() ?: "")
        "OXYGENBIND" -> Pair("nlt-bind-oxygen", jsonObj?.toString() ?: "")
        else -> Pair(ccJobName, jsonObj?.toString() ?: "")
    }
}
