/*
 * Drives the DNS editor's save and title-change handlers without any UI. It uses in-memory Room
 * databases and a VpnCenterViewModel whose repositories run on the Unconfined dispatcher. The save
 * action takes the DNS entry being edited, the model, an on-saved callback, an error flag and the
 * text-field states. The test saves with a blank title, clears the error by editing the title,
 * saves again, and reads the stored custom entry from the DAO.
 */
package com.torbelix.android.composables.dns

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.input.TextFieldValue
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import android.content.Context
import com.torbelix.android.data.PrefLiterals
import com.torbelix.android.dns.DnsPlaceholder
import com.torbelix.android.repo.main.MainDatabase
import com.torbelix.android.repo.main.VpnCenterRepositoryImpl
import com.torbelix.android.repo.main.VpnCenterViewModel
import com.torbelix.android.repo.main.ZoneRepository
import com.torbelix.android.repo.props.PrefPropsRepository
import com.torbelix.android.repo.props.PropsDatabase
import com.torbelix.android.vpn.VpnFeatureManager
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper

/** DNS editor app-bar save: a blank name is refused until the name is edited; a named entry is stored. */
@RunWith(RobolectricTestRunner::class)
class DnsEditorSaveActionTest {

    @Test
    fun blankNameIsRefusedUntilTheNameIsEdited() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val props = Room.inMemoryDatabaseBuilder(context, PropsDatabase::class.java).allowMainThreadQueries().build()
        val main = Room.inMemoryDatabaseBuilder(context, MainDatabase::class.java).allowMainThreadQueries().build()
        val prefs = PrefPropsRepository(props.pref())
        prefs[PrefLiterals.BROWSER_VPN_LOCATION_ID] = 1L
        // A proxy answers every VpnFeatureManager call with false.
        val noVpn = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(VpnFeatureManager::class.java)) { _, _, _ -> false } as VpnFeatureManager
        val model = VpnCenterViewModel(VpnCenterRepositoryImpl(context, main.vpnCenterDao(), prefs, noVpn, 6L, Dispatchers.Unconfined),
            ZoneRepository(main.zoneDao(), Dispatchers.Unconfined))
        val field = { text: String -> mutableStateOf(TextFieldValue(text)) }
        // The title holds spaces only, and the first save treats it as blank.
        val title = field("   ")
        val error = mutableStateOf(false)
        var saved = 0
        // After the error flag, the title comes first; the only other filled field, fifth in the
        // list, is the one the final check reads back as ipv4_1.
        val save = DnsEditorSaveAction(DnsPlaceholder(), model, { saved++ }, error, title,
            field(""), field(""), field(""), field("192.0.2.53"), field(""), field(""), field(""), field(""), field(""))

        save()
        assertTrue(error.value)
        // DnsEditorTitleChange returns a handler; calling it with a new value clears the error
        // flag.
        DnsEditorTitleChange(title, error)(TextFieldValue("Home"))
        assertEquals(false, error.value)
        save()
        // Idling runs anything the save posted to the main looper before the callback count and
        // the DAO are checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, saved)
        assertEquals("192.0.2.53", main.vpnCenterDao().getDnsList().single { it.isCustom && it.name == "Home" }.ipv4_1)
        props.close()
        main.close()
    }
}
