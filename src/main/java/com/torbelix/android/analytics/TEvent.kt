package com.torbelix.android.analytics

import android.os.Bundle

/**
 * One analytics event: its name and parameters.
 */
interface TEvent {
    val name: String
    val params: Map<String, Any>
}

/**
 * Builds the events the analytics manager sends.
 */
interface TEventFactory {
    fun create(name: String): TEvent
    fun create(action: IT, suffix: String?): TEvent
    fun impression(screenGroup: String, screenId: Int): TEvent
    fun interaction(screenGroup: String, screenId: Int, action: String, element: String?): TEvent
}

class TEventImpl(override val name: String, override val params: Map<String, Any> = emptyMap()) : TEvent {

    /** The parameters as Firebase reads them: numbers and booleans keep their type, the rest are text. */
    val bundle: Bundle
        get() = Bundle().apply {
            for ((key, value) in params) {
                when (value) {
                    is Int -> putLong(key, value.toLong())
                    is Long -> putLong(key, value)
                    is Float -> putDouble(key, value.toDouble())
                    is Double -> putDouble(key, value)
                    is Boolean -> putString(key, value.toString())
                    else -> putString(key, value.toString())
                }
            }
        }

    fun toAppsFlyerEvent(): Map<String, Any> = params

    override fun toString() = "$name $params"
}

class TEventFactoryImpl : TEventFactory {
    override fun create(name: String): TEvent = TEventImpl(name)

    /** A suffix is appended to the action's event name after an underscore. */
    override fun create(action: IT, suffix: String?): TEvent =
        TEventImpl(if (suffix.isNullOrEmpty()) action.eventName else "${action.eventName}_$suffix")

    override fun impression(screenGroup: String, screenId: Int): TEvent =
        TEventImpl("screen_impression", mapOf("screen_group" to screenGroup, "screen_id" to screenId))

    override fun interaction(screenGroup: String, screenId: Int, action: String, element: String?): TEvent =
        TEventImpl(
            "screen_interaction",
            listOfNotNull(
                "screen_group" to screenGroup,
                "screen_id" to screenId,
                "action" to action,
                element?.let { "element" to it }
            ).toMap()
        )
}
