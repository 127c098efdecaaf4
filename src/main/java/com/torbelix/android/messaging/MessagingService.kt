/*
 * Receives Firebase Cloud Messaging callbacks as a Hilt-injected service and passes them into the
 * app. A new registration token goes to FcmManager with the current client session. The "message"
 * field of a data message goes to MessageCenter as bytes, and MessageCenter reports whether it
 * handled it. Notifications, send results and deletion notices are only logged, and the companion
 * subscribes to topics asynchronously, logging the result when the task completes.
 */
package com.torbelix.android.messaging

import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.torbelix.android.client.model.ClientVM
import com.torbelix.android.logic.firebase.FcmManager
import com.torbelix.android.utils.Logger.MESSAGING
import dagger.Lazy
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(FirebaseMessagingService::class)
class MessagingService : Hilt_MessagingService() {

    @Inject
    internal lateinit var clientVM: ClientVM

    @Inject
    internal lateinit var messageCenter: Lazy<MessageCenter>

    override fun onNewToken(token: String) {
        MESSAGING.i { "we have a new token: $token" }

        val client = clientVM.client
        FcmManager.registerFCMToken(client.session, token)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        MESSAGING.d { "message arrived from ${remoteMessage.from}" }

        val remoteData = remoteMessage.data

        // When the data map is empty, MessageCenter is skipped and only the notification, if any,
        // is logged.
        if (remoteData.isNotEmpty()) {

            MESSAGING.d { "remote data map: ${remoteMessage.data}" }

            try {
                val msg = remoteData["message"]
                // A missing "message" key passes null bytes instead of failing, and the sender is
                // labelled with an FCM. prefix, so a sender X becomes FCM.X.
                val handled: Boolean = messageCenter.get().handleMessage("FCM.${remoteMessage.from}", msg?.toByteArray())
                MESSAGING.i { "message ${if(handled) "" else "NOT "}handled!"}
            } catch (e: Exception) {
                MESSAGING.et(e) { "error handling remote message $remoteData" }
            }
        }

        remoteMessage.notification?.let {
            MESSAGING.d { "message has notification: ${it.title} :: ${it.body}"}
        }
    }

    override fun onMessageSent(messageId: String) {
        MESSAGING.i { "message with id $messageId successfully sent" }
    }

    override fun onSendError(messageId: String, e: Exception) {
        MESSAGING.et(e) { "error sending message with id $messageId" }
    }

    override fun onDeletedMessages() {
        MESSAGING.w { "there are deleted messages, should we fetch them?" }
    }

    companion object {
        const val TOPIC_ANDROID = "android"

        @JvmStatic
        fun subscribe(topic: String) {
            MESSAGING.v { "subscribing to '$topic'" }

            FirebaseMessaging.getInstance().subscribeToTopic(topic)
                .addOnCompleteListener {
                    logSubscriptionResult(topic, it)
                }
        }

        private fun logSubscriptionResult(topic: String, subscriptionTask: Task<Void>) {
            val success = subscriptionTask.isSuccessful

            MESSAGING.d {
                val prefix = if (!success) "NOT " else ""
                "${prefix}subscribed to '$topic' topic"
            }

            if (!success) {
                MESSAGING.et(subscriptionTask.exception) { "failed to subscribe to '$topic'" }
            }
        }
    }
}
