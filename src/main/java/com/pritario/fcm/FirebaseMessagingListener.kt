/*
 * Callback contract for code that handles incoming Firebase Cloud Messaging messages and token
 * refreshes.
 */
package com.pritario.fcm

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

interface FirebaseMessagingListener {

    fun onMessageReceived(service: FirebaseMessagingService, remoteMessage: RemoteMessage)

    /**
     * Gets only the service, not the new token string itself.
     */
    fun onTokenChanged(service: FirebaseMessagingService)
}
