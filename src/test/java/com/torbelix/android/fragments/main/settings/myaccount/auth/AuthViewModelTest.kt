/*
 * Checks AuthViewModel's form state. The email error flag tracks whether the input is an address,
 * the login-code flag follows onLoginCodeErrorChange, and clear resets both.
 */
package com.torbelix.android.fragments.main.settings.myaccount.auth

import androidx.lifecycle.SavedStateHandle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AuthViewModelTest {

    @Test
    fun emailIsInErrorUntilItIsAnAddress_andClearResetsTheForm() {
        val vm = AuthViewModel(SavedStateHandle())
        vm.onEmailChanged("someone@")
        assertTrue(vm.emailErrorStateFlow.value)
        vm.onEmailChanged(" someone@example.org ")
        assertFalse(vm.emailErrorStateFlow.value)
        // Surrounding spaces pass the check, yet getEmail returns the text as typed, untrimmed.
        assertEquals(" someone@example.org ", vm.getEmail())

        vm.onLoginCodeErrorChange("  ")
        assertFalse(vm.loginCodeErrorStateFlow.value)
        // A blank code leaves the flag false; six digits set it true.
        vm.onLoginCodeErrorChange("123456")
        assertTrue(vm.loginCodeErrorStateFlow.value)

        vm.clear()
        assertEquals("", vm.emailStateFlow.value)
        assertFalse(vm.loginCodeErrorStateFlow.value)
    }
}
