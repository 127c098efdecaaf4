package com.torbelix.android.messaging

import android.util.Base64
import com.google.firebase.messaging.RemoteMessage
import com.torbelix.android.ShadowDeviceSettings
import com.torbelix.android.ShadowProviderInstallingInstrumentation
import com.torbelix.android.TentaApplication
import com.torbelix.android.repo.utils.retrieveVpnCenterRepository
import net.sqlcipher.database.ShadowSQLiteDatabase
import net.sqlcipher.database.ShadowSupportFactory
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A push message reaches the app's FCM service (created as Android creates it, injected by Hilt), which hands it
 * to the message center: a node change stores the pushed location, a node state switches it off; a type without a
 * handler, unreadable data or no message change nothing. The messaging package is instrumented only to give this
 * class a sandbox of its own (one app start per sandbox).
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = TentaApplication::class,
    instrumentedPackages = ["net.sqlcipher", "com.torbelix.android.messaging"],
    shadows = [ShadowSupportFactory::class, ShadowSQLiteDatabase::class, ShadowDeviceSettings::class,
        ShadowProviderInstallingInstrumentation::class]
)
class MessagingServiceTest {

    private fun push(service: MessagingService, type: String, data: String) = service.onMessageReceived(
        RemoteMessage.Builder("sender@fcm.example").addData("message", JSONObject()
            .put("type", type).put("enc", "base64").put("timestamp", 10.0)
            .put("data", Base64.encodeToString(data.toByteArray(), Base64.NO_WRAP)).toString()).build()
    )

    @Test
    fun pushedNodeChangeAndStateReachTheVpnCenter() {
        val service = Robolectric.buildService(MessagingService::class.java).create().get()
        val repository = retrieveVpnCenterRepository()

        push(service, "node.change", """{"locations":[{"_id":77,"country":"Iceland","country_short":"IS","city":"Reykjavik"}]}""")
        assertEquals("Reykjavik" to 1, repository.getLocation(77)!!.let { it.city to it.state })
        push(service, "node.state", """{"status_list":[{"service_id":77,"status":false}]}""")
        assertEquals(0, repository.getLocation(77)!!.state)

        // a type without a handler, a handler's unreadable data, a message that is no JSON, no message at all
        push(service, "account.logout", """{"signature":"x"}""")
        push(service, "node.state", """{"status":true}""")
        service.onMessageReceived(RemoteMessage.Builder("sender@fcm.example").addData("message", "not json").build())
        service.onMessageReceived(RemoteMessage.Builder("sender@fcm.example").addData("other", "1").build())
        assertEquals(0, repository.getLocation(77)!!.state)
    }
}
