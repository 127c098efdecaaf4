package com.torbelix.android.fragments.main.settings.myaccount.auth

import android.util.Patterns
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.StateFlow

/**
 * State of the sign-in and confirm-account screens: the e-mail typed for sign-in (with its error
 * flag) and the login code typed for confirmation. The code's error state is true when the code
 * can be submitted (the confirm button's enabled flag).
 */
@HiltViewModel
class AuthViewModel @Inject constructor(
    private val savedStateHandle: SavedStateHandle
) : ViewModel() {

    companion object {
        private const val KEY_EMAIL = "Key.Auth.Email"
        private const val KEY_EMAIL_ERROR = "Key.Auth.Email.Error"
        private const val KEY_LOGIN_CODE = "Key.Auth.LoginCode"
        private const val KEY_LOGIN_CODE_ERROR = "Key.Auth.LoginCode.Error"
    }

    val emailStateFlow: StateFlow<String> = savedStateHandle.getStateFlow(KEY_EMAIL, "")
    val emailErrorStateFlow: StateFlow<Boolean> = savedStateHandle.getStateFlow(KEY_EMAIL_ERROR, false)
    val loginCodeStateFlow: StateFlow<String> = savedStateHandle.getStateFlow(KEY_LOGIN_CODE, "")
    val loginCodeErrorStateFlow: StateFlow<Boolean> = savedStateHandle.getStateFlow(KEY_LOGIN_CODE_ERROR, false)

    @get:JvmName("emailValue")
    val email: String? get() = savedStateHandle[KEY_EMAIL]
    val emailError: Boolean? get() = savedStateHandle[KEY_EMAIL_ERROR]
    val loginCode: String? get() = savedStateHandle[KEY_LOGIN_CODE]

    fun getEmail(): String? = email

    /** Stores the typed e-mail; it is in error while it is not an e-mail address. */
    fun onEmailChanged(value: String) {
        savedStateHandle[KEY_EMAIL] = value
        savedStateHandle[KEY_EMAIL_ERROR] = !Patterns.EMAIL_ADDRESS.matcher(value.trim()).matches()
    }

    fun onLoginCodeChange(value: String) {
        savedStateHandle[KEY_LOGIN_CODE] = value
    }

    /** The code from a confirmation link fills the code field. */
    fun onPasswordChange(value: String) = onLoginCodeChange(value)

    /** A code can be submitted once it is not blank. */
    fun onLoginCodeErrorChange(value: String) {
        savedStateHandle[KEY_LOGIN_CODE_ERROR] = value.isNotBlank()
    }

    fun clear() {
        savedStateHandle[KEY_EMAIL] = ""
        savedStateHandle[KEY_EMAIL_ERROR] = false
        savedStateHandle[KEY_LOGIN_CODE] = ""
        savedStateHandle[KEY_LOGIN_CODE_ERROR] = false
    }
}
