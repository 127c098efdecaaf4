package com.torbelix.android.messaging

import android.util.Base64
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A live or push message is decoded, handed to the handler of its type, and its time remembered. */
@RunWith(RobolectricTestRunner::class)
class MessageCenterTest {
    private val saved = mutableListOf<Float?>()
    private val repository = object : MessagingRepository {
        override fun loadMessengerSetup(): Flow<MessengerSetup> = emptyFlow()
        override fun getLastTimestamp() = 0f
        override fun reloadSetup(accessToken: String?) {}
        override fun saveLastTimestamp(timestamp: Float?) { saved += timestamp }
        override fun saveMessengerSetup(setup: MessengerSetup?) {}
    }
    private val handled = mutableListOf<String>()
    private val center = MessageCenter(repository) { message ->
        if (message.type != MessageType.VPNCENTER_RELOAD) null
        else object : MessageHandler(message.data) {
            override fun handleMessage() { handled += data.getString("reason") }
        }
    }

    private fun message(type: String, timestamp: Double, data: String) = JSONObject()
        .put("type", type).put("enc", "base64").put("timestamp", timestamp)
        .put("data", Base64.encodeToString(data.toByteArray(), Base64.NO_WRAP))
        .toString().toByteArray()

    @Test
    fun handlesKnownTypesAndKeepsTheNewestTime() {
        assertTrue(center.handleMessage("FCM.test", message("vpncenter.reload", 20.0, """{"reason":"nodes"}""")))
        assertEquals(listOf("nodes"), handled)
        // an older message is still handled but does not move the stored time back
        assertTrue(center.handleMessage("FCM.test", message("vpncenter.reload", 10.0, """{"reason":"old"}""")))
        assertEquals(listOf(20f), saved)

        // no handler for the type, unreadable data and no data are not handled
        assertFalse(center.handleMessage("FCM.test", message("account.logout", 30.0, "{}")))
        assertFalse(center.handleMessage("FCM.test", "not json".toByteArray()))
        assertFalse(center.handleMessage("FCM.test", null))
    }
}
