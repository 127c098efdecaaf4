/*
 * Renders DnsEditorScreen for a new DnsPlaceholder over in-memory Room databases and checks Save
 * through the semantics tree. save() finds the first clickable node whose text includes "Save",
 * invokes it and idles the looper. The first save, with every field empty, must neither call
 * onClickSave nor store anything. The test then sets text on the first and fifth editable nodes,
 * which become the stored name and first IPv4 address, and saves again.
 */
package com.torbelix.android.composables.dns

import com.torbelix.android.composeRoot
import com.torbelix.android.allNodes
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.room.Room
import com.torbelix.android.data.PrefLiterals
import com.torbelix.android.dns.DnsPlaceholder
import com.torbelix.android.repo.main.MainDatabase
import com.torbelix.android.repo.main.VpnCenterRepositoryImpl
import com.torbelix.android.repo.main.VpnCenterViewModel
import com.torbelix.android.repo.main.ZoneRepository
import com.torbelix.android.repo.props.PrefPropsRepository
import com.torbelix.android.repo.props.PropsDatabase
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.vpn.VpnFeatureManager
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** DNS editor: Save stores a new custom resolver only once it names a server. */
@RunWith(RobolectricTestRunner::class)
class DnsEditorScreenTest {

    @OptIn(ExperimentalComposeUiApi::class, ExperimentalFoundationApi::class, ExperimentalMaterialApi::class)
    @Test
    fun saveRefusesAnEmptyResolverAndStoresOneWithAnAddress() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val props = Room.inMemoryDatabaseBuilder(activity, PropsDatabase::class.java).allowMainThreadQueries().build()
        val main = Room.inMemoryDatabaseBuilder(activity, MainDatabase::class.java).allowMainThreadQueries().build()
        val prefs = PrefPropsRepository(props.pref())
        prefs[PrefLiterals.BROWSER_VPN_LOCATION_ID] = 1L
        val noVpn = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(VpnFeatureManager::class.java)) { _, _, _ -> false } as VpnFeatureManager
        // Dispatchers.Unconfined runs the repository's coroutines on the calling thread until
        // their first suspension, so writes can finish within a looper idle.
        val repository = VpnCenterRepositoryImpl(activity, main.vpnCenterDao(), prefs, noVpn, 6L, Dispatchers.Unconfined)
        val model = VpnCenterViewModel(repository, ZoneRepository(main.zoneDao(), Dispatchers.Unconfined))
        // Set before setContent so the first composition already has the entry to edit.
        model.dns = DnsPlaceholder()
        var saved = 0
        activity.setContent {
            ASBTheme { DnsEditorScreen(activity.window.decorView, model, onClickDelete = {}, onClickSave = { saved++ }) }
        }
        val looper = shadowOf(activity.mainLooper)
        looper.idle()
        // This is a function rather than a value, so the tree is re-read after each recomposition.
        val root = { composeRoot(activity.window.decorView)!!.semanticsOwner.rootSemanticsNode }
        // Matching on text as well as OnClick picks the Save button rather than some other
        // clickable node.
        val save = {
            allNodes(root()).first { n -> n.config.contains(SemanticsActions.OnClick) &&
                n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == "Save" } == true }
                .config[SemanticsActions.OnClick].action!!.invoke()
            looper.idle()
        }

        save()
        assertEquals(0, saved)
        // No custom entry exists yet, so the refused save wrote nothing.
        assertEquals(0, main.vpnCenterDao().getDnsList().count { it.isCustom })

        // Editable fields come in tree order; the stored values checked below show that index 0 is
        // the name and index 4 the address.
        val fields = allNodes(root()).filter { it.config.contains(SemanticsActions.SetText) }
        fields[0].config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("Home"))
        fields[4].config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("192.0.2.53"))
        // Idling lets the field states update before Save reads them.
        looper.idle()
        save()
        assertEquals(1, saved)
        val stored = main.vpnCenterDao().getDnsList().single { it.isCustom }
        assertEquals("Home", stored.name)
        assertEquals("192.0.2.53", stored.ipv4_1)
        props.close()
        main.close()
    }
}
