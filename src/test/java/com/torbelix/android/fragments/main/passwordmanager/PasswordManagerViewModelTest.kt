/*
 * Runs a login through the password manager's real store. The store's observer is attached and the
 * process is marked started, as at app start. A save prompt then saves a form, and the view
 * model's list flow is read after each change. Each change is followed by idling the main looper,
 * so queued main-thread work has run before the flow is read.
 */
package com.torbelix.android.fragments.main.passwordmanager

import android.content.Context
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.SavedStateHandle
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.torbelix.android.analytics.AnalyticsManager
import com.torbelix.android.feature.autofill.PasswordManager
import com.torbelix.android.feature.autofill.PasswordStoreManagerObserver
import com.torbelix.android.feature.autofill.SavePasswordPromptImpl
import com.torbelix.android.repo.props.PrefPropsRepository
import com.torbelix.android.repo.props.PropsDatabase
import com.torbelix.xwalk.refactor.XWalkPasswordForm
import com.torbelix.xwalk.refactor.XWalkSavePasswordMessageDelegate
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Password manager: a login saved from a page's prompt is listed, edited and deleted. */
@RunWith(RobolectricTestRunner::class)
class PasswordManagerViewModelTest {

    @Test
    fun savedLoginIsListedEditedAndDeleted() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val props = Room.inMemoryDatabaseBuilder(context, PropsDatabase::class.java).allowMainThreadQueries().build()
        // A dynamic proxy that returns null from every call, so analytics calls from the view
        // model do nothing.
        val analytics = Proxy.newProxyInstance(
            AnalyticsManager::class.java.classLoader, arrayOf(AnalyticsManager::class.java)
        ) { _, _, _ -> null } as AnalyticsManager
        // What the app does at start and when it comes to the foreground.
        PasswordManager.getPasswordStore()!!.setObserver(PasswordStoreManagerObserver)
        (ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry).currentState = Lifecycle.State.STARTED

        val vm = PasswordManagerViewModel(SavedStateHandle(), PrefPropsRepository(props.pref()), analytics)
        // Reports the manager's state as on before the prompt saves a login.
        vm.onPassManagerOnStateChanged(true)
        // The page's save prompt: the user taps "save".
        SavePasswordPromptImpl({ it.onSavePassword() }, { it.onDismissed() }).showSavePasswordPrompt(
            XWalkSavePasswordMessageDelegate(XWalkPasswordForm("https://example.org/", "ann", "pw1", "https://example.org/", "user", "pass"))
        )
        shadowOf(Looper.getMainLooper()).idle()
        val listed = vm.passwordFormsListStateFlow.value
        assertEquals(listOf("ann"), listed.map { it.usernameValue })
        // The test expects this mixed-case query containing a '|' to keep the login, while a query
        // of "other" drops it.
        assertEquals(listed, vm.filterPasswordsList(listed, "EXAMPLE.org/|an"))
        assertEquals(emptyList<XWalkPasswordForm>(), vm.filterPasswordsList(listed, "other"))

        // Selects the entry that the following update and delete act on.
        vm.passwordForm = listed[0]
        vm.savePasswordFormUpdated("bob", "pw2")
        shadowOf(Looper.getMainLooper()).idle()
        // single() fails if the edit added a second entry instead of changing the first.
        assertEquals("bob" to "pw2", vm.passwordFormsListStateFlow.value.single().let { it.usernameValue to it.passwordValue })

        vm.deletePasswordForm()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(emptyList<XWalkPasswordForm>(), vm.passwordFormsListStateFlow.value)
    }
}
