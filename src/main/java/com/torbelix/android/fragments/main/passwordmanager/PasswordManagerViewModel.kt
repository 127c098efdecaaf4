/*
 * Backs the password manager screen. It exposes the save-passwords toggle, the search state kept
 * in SavedStateHandle, and the list of stored password forms. While the app process is at least
 * STARTED, the list is reloaded from the password store on every emission of the store observer.
 * Editing and deleting act on passwordForm, so the screen must set it before calling them.
 * Filtering matches the search text against each form's url and username.
 */
package com.torbelix.android.fragments.main.passwordmanager

import android.content.ClipData
import android.content.ClipDescription
import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import android.os.PersistableBundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import com.google.android.material.snackbar.Snackbar
import com.torbelix.android.analytics.AnalyticsManager
import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.data.PrefLiterals
import com.torbelix.android.feature.autofill.PasswordManager
import com.torbelix.android.feature.autofill.PasswordStoreManagerObserver
import com.torbelix.android.repo.props.PrefPropsRepository
import com.torbelix.android.ui.R
import com.torbelix.xwalk.refactor.XWalkPasswordForm
import com.torbelix.xwalk.refactor.XWalkPasswordStoreManager
import com.torbelix.xwalk.refactor.XWalkSettings
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class PasswordManagerViewModel @Inject constructor(
  private val savedStateHandle: SavedStateHandle,
  private val prefPropsRepository: PrefPropsRepository,
  private val analyticsManager: AnalyticsManager,
) : ViewModel() {

  /**
   * These read the same keys that the searchInput and shouldSearch properties write, so a write
   * through either property is emitted here, and the values survive process recreation.
   */
  val shouldSearchStateFlow = savedStateHandle.getStateFlow("Key.PasswordManager.Searching", false)
  val searchInputStateFlow = savedStateHandle.getStateFlow("Key.PasswordManager.Search.Input", "")

  /**
   * The initial value comes from a synchronous read, so collectors see the stored setting at once.
   * The upstream stays active for the timeout after the last subscriber leaves, so a brief gap
   * such as a rotation does not restart it.
   */
  val passManagerOnStateFlow: StateFlow<Boolean> =
    prefPropsRepository.loadBool(PrefLiterals.PM_SAVE_PASSWORDS, PrefLiterals.PM_SAVE_PASSWORDS_DEFAULT)
      .stateIn(viewModelScope, SharingStarted.WhileSubscribed(WHILE_SUBSCRIBED_TIMEOUT), getInitialPassManagerOnValue())

  /**
   * The list is empty until the first store emission, and each update replaces it as a whole.
   */
  private val mutablePasswordFormsList: MutableStateFlow<List<XWalkPasswordForm>> = MutableStateFlow(emptyList())
  val passwordFormsListStateFlow: StateFlow<List<XWalkPasswordForm>> = mutablePasswordFormsList

  /**
   * for knowing what the user clicks we need to know which XWalkPasswordForm he is editing
   */
  var passwordForm: XWalkPasswordForm? = null

  init {
    // Why repeatOnLifecycle?
    // Launches the block in a new coroutine every time the lifecycle is in the [Lifecycle.State.STARTED] state
    // (or above) and cancels it when it's STOPPED.
    ProcessLifecycleOwner.get().let { lifecycleOwner ->
      viewModelScope.launch {
        lifecycleOwner.lifecycleScope.launch {
          lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            PasswordStoreManagerObserver.size
              .cancellable()
              .collect {
                // The emitted value itself is unused; each emission triggers a full reload. A
                // missing store yields an empty list.
                val passwordStore: XWalkPasswordStoreManager? = PasswordManager.getPasswordStore()
                val allPasswordsList: List<XWalkPasswordForm> =
                  passwordStore?.getAllXWalkPasswordForm()?.toList() ?: emptyList()
                setPasswordFormsList(allPasswordsList)
              }
          }
        }
      }
    }
  }

  /**
   * Comparing with true turns a null result into false.
   */
  private fun getInitialPassManagerOnValue() =
    prefPropsRepository.getBool(PrefLiterals.PM_SAVE_PASSWORDS, PrefLiterals.PM_SAVE_PASSWORDS_DEFAULT) == true

  ///////////////////////////////////////////////////////////////////////////
  // region STATE
  ///////////////////////////////////////////////////////////////////////////
  var searchInput: String
    get() = savedStateHandle.get<String>("Key.PasswordManager.Search.Input") ?: ""
    set(value) = savedStateHandle.set("Key.PasswordManager.Search.Input", value)

  var shouldSearch: Boolean
    get() = savedStateHandle.get<Boolean>("Key.PasswordManager.Searching") ?: false
    set(value) = savedStateHandle.set("Key.PasswordManager.Searching", value)
  // endregion

  internal fun setPasswordFormsList(passwordFormsList: List<XWalkPasswordForm>) {
    mutablePasswordFormsList.value = passwordFormsList
  }

  /**
   * This writes the same key that passManagerOnStateFlow loads and applies the setting to the web
   * view. The analytics element is "0" when enabled and "1" when disabled.
   */
  fun onPassManagerOnStateChanged(enabled: Boolean) {
    prefPropsRepository[PrefLiterals.PM_SAVE_PASSWORDS] = enabled
    XWalkSettings.setSaveFormData(enabled)
    trackUI("cta", if (enabled) "0" else "1")
  }

  /**
   * This resets both saved-state keys, so the two StateFlows emit "" and false.
   */
  fun clearSearchInput() {
    searchInput = ""
    shouldSearch = false
  }

  fun copyField(view: View, context: Context, copiedInput: String, isSensitiveInput: Boolean) {
    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    val clip: ClipData = ClipData.newPlainText(context.getString(R.string.pass_manager), copiedInput)
    val isAtLeastTiramisu = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
    // Android 13 and above use this flag to avoid sensitive data being shown in the clipboard preview
    clip.description.extras = PersistableBundle().apply {
      // The flag is set on every version, but only Android 13 and later read it.
      putBoolean(ClipDescription.EXTRA_IS_SENSITIVE, isSensitiveInput)
    }
    clipboard.setPrimaryClip(clip)

    // Only show a snackbar for Android 12 and lower.
    if (!isAtLeastTiramisu) {
      // From Android 13 the system shows its own clipboard confirmation, so a snackbar there would
      // repeat it.
      Snackbar.make(view, context.getString(R.string.copied_to_clipboard), Snackbar.LENGTH_SHORT).show()
    }
  }

  /**
   * This does not touch the list flow; any update arrives through the observer collection in init.
   */
  fun deletePasswordForm() {
    trackUI("delete", "btn-delete")
    PasswordManager.getPasswordStore()?.removePasswordFormEntry(passwordForm)
  }

  /**
   * Both setters run before editCredential, so the store receives the already edited form. If
   * passwordForm is null, the setters are skipped and null is passed.
   */
  fun savePasswordFormUpdated(emailInput: String, passwordInput: String) {
    trackUI("cta", "btn-done")
    passwordForm?.setNewPasswordValue(passwordInput)
    passwordForm?.setNewUsernameValue(emailInput)
    //noinspection DataFlowIssue
    PasswordManager.getPasswordStore()?.editCredential(passwordForm)
  }

  @Suppress("SameParameterValue")
  fun filterPasswordsList(
    passwordFormsList: List<XWalkPasswordForm>?,
    searchString: String
  ): List<XWalkPasswordForm> {
    // The interaction is recorded on every call, including calls with a blank query.
    trackUI("password_manager_filter")
    val filteredList = emptyList<XWalkPasswordForm>().toMutableList()
    // Trimming drops leading and trailing spaces and control characters, and Locale.ROOT keeps
    // lowercasing independent of the device language. For example, "  Mail " becomes "mail".
    val searchStringLowercase = searchString.trim { it <= ' ' }.lowercase(Locale.ROOT)
    if (passwordFormsList != null) {
      if (searchStringLowercase.isEmpty()) {
        // A blank query returns the same list instance unfiltered, while a null list always yields
        // an empty list.
        return passwordFormsList
      }
      val size = passwordFormsList.size
      for (i in 0 until size) {
        val currentPasswordForm = passwordFormsList[i]
        // Joining url and username with "|" lets one contains check cover both. For example, url
        // "a.org" and username "Bo" give "a.org|bo", which matches "bo" and also "org|b".
        val detailsForContainsSearch =
          "${currentPasswordForm.url}|${currentPasswordForm.usernameValue}".lowercase(Locale.ROOT)
        if (detailsForContainsSearch.contains(searchStringLowercase)) filteredList.add(
          currentPasswordForm
        )
      }
    }
    return filteredList
  }

  fun trackUI(
    action: String,
    element: String? = null
  ) {
    analyticsManager.recordInteraction(
      TrackedScreen.PasswordManager,
      action,
      element,
    )
  }

  companion object {
    /**
     * The timeout is in milliseconds, so 5_000L is five seconds.
     */
    private const val WHILE_SUBSCRIBED_TIMEOUT = 5_000L
  }
}
