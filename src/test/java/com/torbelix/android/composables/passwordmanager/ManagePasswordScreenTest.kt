/*
 * Edits a stored login through the password editor screen against the engine's real password store
 * and an in-memory props database. A save prompt that accepts at once puts one login into the
 * store, and the view model is pointed at it. The screen's text fields are then changed through
 * SetText. Done is pressed first with an empty password, which must neither close nor write, then
 * with a new one, which must close once and replace the stored values.
 */
package com.torbelix.android.composables.passwordmanager

import com.torbelix.android.composeRoot
import com.torbelix.android.allNodes
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.SavedStateHandle
import androidx.room.Room
import com.torbelix.android.analytics.AnalyticsManager
import com.torbelix.android.feature.autofill.PasswordManager
import com.torbelix.android.feature.autofill.PasswordStoreManagerObserver
import com.torbelix.android.feature.autofill.SavePasswordPromptImpl
import com.torbelix.android.fragments.main.passwordmanager.PasswordManagerViewModel
import com.torbelix.android.repo.props.PrefPropsRepository
import com.torbelix.android.repo.props.PropsDatabase
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.xwalk.refactor.XWalkPasswordForm
import com.torbelix.xwalk.refactor.XWalkSavePasswordMessageDelegate
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Password editor: Done refuses an empty password, and saves the edited login into the store. */
@RunWith(RobolectricTestRunner::class)
class ManagePasswordScreenTest {

    @OptIn(ExperimentalComposeUiApi::class)
    @Test
    fun doneSavesTheEditedLogin() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // An in-memory database, dropped when closed at the end.
        val props = Room.inMemoryDatabaseBuilder(activity, PropsDatabase::class.java).allowMainThreadQueries().build()
        // Any call on this proxy returns null.
        val analytics = Proxy.newProxyInstance(AnalyticsManager::class.java.classLoader, arrayOf(AnalyticsManager::class.java)) { _, _, _ -> null } as AnalyticsManager
        // The observer must be set on the engine store before any save, or no change would reach
        // the view model's list.
        PasswordManager.getPasswordStore()!!.setObserver(PasswordStoreManagerObserver)
        (ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry).currentState = Lifecycle.State.STARTED
        val vm = PasswordManagerViewModel(SavedStateHandle(), PrefPropsRepository(props.pref()), analytics)
        // Turns the password manager on before a login is offered.
        vm.onPassManagerOnStateChanged(true)
        // The save callback accepts at once, so the store receives username "ann" and password
        // "pw1".
        SavePasswordPromptImpl({ it.onSavePassword() }, { it.onDismissed() }).showSavePasswordPrompt(
            XWalkSavePasswordMessageDelegate(XWalkPasswordForm("https://example.org/", "ann", "pw1", "https://example.org/", "user", "pass")))
        val looper = shadowOf(Looper.getMainLooper())
        looper.idle()
        // single() needs exactly one stored form, which is why the store is emptied at the end.
        vm.passwordForm = vm.passwordFormsListStateFlow.value.single()

        var closed = 0
        activity.setContent { ASBTheme { ManagePasswordScreen(vm, activity.window.decorView) { closed++ } } }
        looper.idle()
        val root = { composeRoot(activity.window.decorView)!!.semanticsOwner.rootSemanticsNode }
        // The fields are taken in traversal order: index 0 is edited as the username and index 1
        // as the password.
        val fields = { allNodes(root()).filter { it.config.contains(SemanticsActions.SetText) } }
        // The button is found by the literal text "Done", not a string resource.
        val done = {
            allNodes(root()).first { n -> n.config.contains(SemanticsActions.OnClick) &&
                n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == "Done" } == true }
                .config[SemanticsActions.OnClick].action!!.invoke()
            looper.idle()
        }

        fields()[0].config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("bob"))
        fields()[1].config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(""))
        looper.idle()
        done()
        // With an empty password nothing closes, and the stored login is still ann/pw1; even the
        // username change to "bob" is not written.
        assertEquals(0, closed)
        assertEquals("ann" to "pw1", vm.passwordFormsListStateFlow.value.single().let { it.usernameValue to it.passwordValue })

        fields()[1].config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("pw2"))
        looper.idle()
        done()
        assertEquals(1, closed)
        // Both edits land together on the one stored form.
        assertEquals("bob" to "pw2", vm.passwordFormsListStateFlow.value.single().let { it.usernameValue to it.passwordValue })
        // The engine's password store lives for the whole test run: leave it empty.
        vm.deletePasswordForm()
        // Lets the deletion run before the database closes.
        looper.idle()
        props.close()
    }
}
