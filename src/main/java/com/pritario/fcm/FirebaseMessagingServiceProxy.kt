package com.pritario.fcm

import android.content.ComponentName
import android.content.pm.PackageManager

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class FirebaseMessagingServiceProxy : FirebaseMessagingService() {

    /**
     * Built lazily because applicationContext is not attached until the service is created;
     * resolved once, on the first message or token.
     */
    private val listeners: List<FirebaseMessagingListener> by lazy {
        val componentName = ComponentName(applicationContext, FirebaseMessagingServiceProxy::class.java)
        val serviceInfo = applicationContext.getPackageManager()
            .getServiceInfo(componentName, PackageManager.GET_META_DATA)
        // Each listed class needs a public no-argument constructor; an unknown class name throws
        // on first use.
        serviceInfo.metaData?.keySet()

            // get keys where meta-data value is "fcm.listener"; each key is a listener class name
            ?.filter { serviceInfo.metaData[it] == "fcm.listener" }

            // instantiate class instances and filter valid instances
            ?.map { className ->
                val any = Class.forName(className).newInstance()
                any
            }
            ?.filterIsInstance<FirebaseMessagingListener>()

            // fall back to empty list
            ?: emptyList()
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        for (listener in listeners) listener.onMessageReceived(this, remoteMessage)
    }

    override fun onNewToken(token: String) {
        // Only the change is signalled; the token argument is dropped.
        for (listener in listeners) listener.onTokenChanged(this)
    }

    companion object
}
