package com.pritario.appsdk

import android.net.Uri
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import androidx.lifecycle.LiveData

/**
 * Holds definitions required to support Feature Events.
 */
class FeatureEvent {

    /**
     * Interface for listener to retrieve results for [FeatureEvent.Provider.getEventSummaryOnAndBefore]
     * and [FeatureEvent.Provider.getEventSummaryOnAndAfter] calls
     */
    interface Callback {
        fun onResult(
            resultCode: ResultCode = ResultCode.OK,
            eventList: List<Summary> = emptyList()
        )
    }

    /**
     * Interface a [Feature] should implement if [Feature.getEventProvider]
     * returns a non-null value
     */
    interface Provider {

        /**
         * Called to determine which [Type]s of event the [Feature] is
         * capable of supporting.
         *
         * Unsupported types NEED not be queryable
         *
         * This may be called multiple times (very often) so implementers should
         * cache this value if there is any chance of it changing over time.
         *
         * @return a non-null & (optionally empty) list of [Type]
         *
         */
        val supportedEventType: List<Type>

        @MainThread
        fun addEventUpdateListener(listener: UpdateListener)

        @MainThread
        fun removeEventUpdateListener(listener: UpdateListener)

        /**
         * A [LiveData] object to receive updates of information for count of unread
         * event of each supported [Type] available in the provider
         *
         * Data source may be eventually consistent across this and other API calls
         */
        fun getTotalUnreadEvent(): LiveData<List<UnreadEventCount>>

        /**
         * Called to request details of as many events as possible, one of which
         * must occur on a timestamp which is before [onOrBefore] but as close as
         * possible to it.
         *
         * @param onOrBefore The timestamp from which we will deliver all following
         * unread events if any and at least one read or unread events before it if available.
         *
         * @param callback The listener to receive result of this call.
         */
        @WorkerThread
        fun getEventSummaryOnAndBefore(
            type: Type,
            onOrBefore: Long,
            limit: Int,
            callback: Callback
        )

        /**
         * Called to request details of as many events as possible, one of which
         * must occur on a timestamp which is on or after [onOrAfter] but as close as
         * possible to it.
         *
         * @param onOrAfter The timestamp from which we will deliver all preceding
         * unread events if any and at least one read or unread events before it if available.
         *
         * @param callback The listener to receive result of this call.
         */
        @WorkerThread
        fun getEventSummaryOnAndAfter(
            type: Type,
            onOrAfter: Long,
            limit: Int,
            callback: Callback
        )

        /**
         * Called to request details of particular events for list of [eventIds] that
         * are available to the provider.
         *
         * Unlike [getEventSummaryOnAndBefore] and [getEventSummaryOnAndAfter] this call
         * is not time dependent.
         *
         * @param callback The listener to receive result of this call.
         */
        @WorkerThread
        fun getEventSummary(eventIds: List<String>, callback: Callback)

        /**
         * Called to invoke a specific action available for a given eventId. This is generated as
         * a specific end user behavior. For example, if something needs access to camera, a click
         * with CameraAppActionId would take us to a screen with a link that could setup the app
         * to have the permission.
         *
         * @param eventId The EventData.id received with getEventsSummary call
         * @param actionId The Action.id the EventData.actions received with getEventsSummary
         */
        @MainThread
        fun takeEventAction(eventId: String, actionId: String): Uri?
    }

    interface UpdateListener {
        fun onEventAdded(type: Type)

        fun onEventRemoved(eventIds: List<String>)

        fun onEventUpdated(eventIds: List<String>)
    }

    enum class ResultCode {
        OK,
        NO_NETWORK,
        SERVER_ERROR,
        TOKEN_EXPIRED
    }

    data class UnreadEventCount(
        val type: Type,
        val count: Long
    )

    data class Summary(
        val id: String,
        val featureId: String,
        val type: Type,
        val createdAt: Long, // epoch timestamp
        val title: String,
        val description: List<String> = emptyList(),
        val isRead: Boolean = false,
        val actions: Map<Trigger, List<Action>> = emptyMap()
    )

    enum class Type {
        UNRESOLVED_ALERT,
        DISPUTED_ALERT,
        ARCHIVED_ALERT,
        MESSAGE
    }

    enum class Trigger {
        SWIPE_LEFT,
        SWIPE_RIGHT,
        CLICK,
        LONG_CLICK
    }

    data class Action(
        val id: String,
        val text: String,
        @ColorRes val textColor: Int,
        @ColorRes val background: Int,
        @DrawableRes val icon: Int
    )
}
