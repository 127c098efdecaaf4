/*
 * Runs AutoCompleteSuggestions under a test Application that also acts as the Hilt component
 * manager, so entry point lookups resolve to one object: the ad-block manager is an empty one,
 * while the AMP repository and request manager are proxies that throw on any call. Each test
 * installs a fresh AppVM into its static instance field by reflection before building the
 * suggestions object. One test checks matching of history addresses, the other that a throwing AMP
 * lookup yields an empty flow.
 */
package com.torbelix.android.searchtermsuggestions

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.torbelix.android.adblock.AdBlockEntryPoint
import com.torbelix.android.adblock.AdBlockManagerEmpty
import com.torbelix.android.adblock.AdBlockProfile
import com.torbelix.android.amp.AmpEntryPoint
import com.torbelix.android.amp.tiles.data.repository.AmpRepository
import com.torbelix.android.repo.AppVM
import com.torbelix.android.request.RemoteRequestEntryPoint
import com.torbelix.android.request.RemoteRequestManager
import com.torbelix.android.searchtermsuggestions.AutoCompleteSuggestions.Suggestion
import com.torbelix.android.sync.models.ZoneHistory
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import java.lang.reflect.Proxy
import java.util.Date
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

class SuggestionsTestApp : Application(), GeneratedComponentManager<Any> {
    /**
     * Builds a dynamic proxy for interface T whose every method throws
     * UnsupportedOperationException carrying the method name; T is reified so T::class.java is
     * available at runtime.
     */
    private inline fun <reified T> unused(): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, m, _ -> throw UnsupportedOperationException(m.name) } as T

    /**
     * One object implements all three entry points plus the GeneratedComponent marker, so every
     * entry point cast succeeds.
     */
    override fun generatedComponent(): Any = object : AmpEntryPoint, RemoteRequestEntryPoint, AdBlockEntryPoint, GeneratedComponent {
        override fun ampRepository() = unused<AmpRepository>()
        override fun requestManager() = unused<RemoteRequestManager>()
        override fun adBlockManager() = AdBlockManagerEmpty(AdBlockProfile.BALANCED, this@SuggestionsTestApp)
    }
}

/** Typing in the address bar offers the visited pages whose address holds the typed text. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SuggestionsTestApp::class)
class AutoCompleteSuggestionsTest {
    private val app = ApplicationProvider.getApplicationContext<SuggestionsTestApp>()

    @Test
    fun historySuggestionsMatchTheAddressIgnoringCase() {
        // The instance field is private and static, hence setAccessible and a null receiver.
        AppVM::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, AppVM(app))
        // Entries cover a case-differing address match, a match in the path only, a match in the
        // title only, a null entry and a null address.
        val history = listOf(
            ZoneHistory(1, 1, "https://www.Example.com/news", "Example news", "fav1.png", Date()),
            ZoneHistory(2, 1, "https://other.org/example", null, null, Date()),
            ZoneHistory(3, 1, "https://third.net/", "An example page", null, Date()),
            null,
            ZoneHistory(4, 1, null, "example without address", null, Date())
        )

        // Upper-case input against lower- and mixed-case addresses checks that case is ignored.
        val result = AutoCompleteSuggestions(app).getHistorySuggestions("EXAMPLE", history)

        // The title-only match is left out, the null entry and null address are skipped, and a
        // missing title becomes an empty string.
        assertEquals(listOf(
            Suggestion("Example news", "https://www.Example.com/news", isHistorySuggestion = true, favicon = "fav1.png"),
            Suggestion("", "https://other.org/example", isHistorySuggestion = true)
        ), result)
    }

    @Test
    fun aFailedAmpLookupBeforeAnySuccessGivesNoSuggestion() {
        AppVM::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, AppVM(app))

        // the test app's AMP repository throws on every call, as a failed lookup does
        val ampSuggestions = AutoCompleteSuggestions(app).getAutocompleteAmpSuggestion("cats")

        // toList waits for completion, so an empty list means nothing was emitted and no exception
        // escaped the flow.
        assertEquals(emptyList<Any>(), runBlocking { ampSuggestions.toList() })
    }
}
