/*
 * Runs a two-step PIN setup screen. A complete first entry is checked with
 * PINManager.validatePinInput; if it passes, the second input group slides in and takes focus. A
 * complete second entry goes through validatePinReInput, and on success the PIN is handed to the
 * host activity through SetupCallBack. Any failure hides and clears the second group, resets the
 * first and shows the error text. Both listeners are built in onViewCreated, attached to the two
 * inputs and removed again in onDestroy.
 */
package com.evtevo.authenticator.authentication

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.Fragment
import androidx.transition.Slide
import androidx.transition.TransitionManager
import com.pritario.analytics.logScreen
import com.evtevo.authenticator.R
import com.evtevo.authenticator.databinding.FragmentPinSetupBinding

internal class PINSetupFragment : Fragment(R.layout.fragment_pin_setup) {

    /**
     * Assigned in onCreateView, before onViewCreated and the listeners read it.
     */
    private lateinit var binding: FragmentPinSetupBinding

    /**
     * Kept as fields so onDestroy can remove the same listener instances that onViewCreated added.
     */
    private lateinit var firstEnterInputListener: PINInputLayout.Listener
    private lateinit var reEnterInputListener: PINInputLayout.Listener

    /**
     * When animating, beginDelayedTransition must run before the visibility change below so the
     * change plays as a 200 ms slide from the bottom, limited to the second group by addTarget;
     * without animation the group just appears or vanishes.
     */
    private fun setSecondGroupVisibility(visibility: Int, animate: Boolean) {
        if (animate) {
            val transition = Slide(Gravity.BOTTOM).apply { duration = 200 }

            TransitionManager.beginDelayedTransition(binding.root, transition)
            transition.addTarget(R.id.pin_setup_second_group)
        }

        binding.pinSetupSecondGroup.visibility = visibility
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentPinSetupBinding.inflate(inflater, container, false)

        return binding.root
    }

    /**
     * Relies on onViewCreated having assigned both lateinit listeners.
     */
    override fun onDestroy() {
        binding.pinSetupFirstGroupInput.removePINChangeListener(firstEnterInputListener)
        binding.pinSetupSecondGroupInput.removePINChangeListener(reEnterInputListener)

        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so focus returns to the first input even after the second group
        // was active.
        binding.pinSetupFirstGroupInput.setFocus(true)

        // always prompt the keyboard
        requireActivity().window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // One manager instance is captured by both listeners.
        val pinManager = Provider.getPINManager(requireContext())

        // Block invalid PINs entered by showing the reason and clearing the input fields
        firstEnterInputListener = object : PINInputLayout.Listener {

            // Any edit hides the error left by the last failed attempt.
            override fun onPINChanged(text: String) {
                binding.pinSetupError.visibility = View.GONE
            }

            override fun onPINInputComplete(text: String) {
                val validatedState = pinManager.validatePinInput(text)

                if (validatedState == PINManager.PINStatus.VALID) {
                    // display re-enter if there's no error in first PIN entry
                    setSecondGroupVisibility(View.VISIBLE, true)

                    binding.pinSetupFirstGroupInput.setFocus(false)
                    binding.pinSetupSecondGroupInput.setFocus(true)

                    binding.pinSetupError.visibility = View.GONE
                } else {
                    // Maps the failure to a message. For example, "1234" has neighbouring
                    // differences all -1 and gives INVALID_SEQUENCE, and "1111" gives
                    // INVALID_REPEAT. Any status without a message here shows empty error text.
                    val errorString = when (validatedState) {
                        PINManager.PINStatus.INVALID_SEQUENCE -> getString(R.string.authenticator_setup_pin_error_sequence)
                        PINManager.PINStatus.INVALID_OTHER -> getString(R.string.authenticator_setup_pin_error_other)
                        PINManager.PINStatus.INVALID_REPEAT -> getString(R.string.authenticator_setup_pin_error_repeat)
                        PINManager.PINStatus.INVALID_NOT_MATCH -> getString(R.string.authenticator_setup_pin_error_not_match)
                        else -> ""
                    }

                    // hide and clear the re-enter group
                    setSecondGroupVisibility(View.GONE, animate = false)
                    // Clearing the second group as well sends the user back to the start of the
                    // flow.
                    binding.pinSetupSecondGroupInput.resetPIN()
                    binding.pinSetupSecondGroupInput.setFocus(false)

                    // enable error input and focus on first group
                    binding.pinSetupFirstGroupInput.resetPIN()
                    binding.pinSetupFirstGroupInput.setFocus(true)

                    binding.pinSetupError.visibility = View.VISIBLE
                    binding.pinSetupError.text = errorString
                }
            }
        }

        // Block not matched PINs entered by showing the reason and clearing the input fields
        reEnterInputListener = object : PINInputLayout.Listener {

            override fun onPINChanged(text: String) {
                binding.pinSetupError.visibility = View.GONE
            }

            override fun onPINInputComplete(text: String) {
                // The first input still holds the first PIN, because it is reset only on failure.
                val pin1 = binding.pinSetupFirstGroupInput.pinText
                val pin2 = text

                // Returns INVALID_NOT_MATCH when the two entries differ; otherwise it runs the
                // first-entry rules again on pin1.
                val validatedState = pinManager.validatePinReInput(pin1, pin2)

                if (validatedState == PINManager.PINStatus.VALID) {

                    // The raw PIN travels to the activity under "key_pin". If the activity does
                    // not implement SetupCallBack, the safe cast gives null and nothing is called.
                    val result = Bundle()
                    result.putString("key_pin", pin2)

                    (activity as? SetupCallBack)?.onSetupComplete(
                        SecondaryAuthenticationType.Pin,
                        SecondaryAuthenticationSetupResult.Success(SecondaryAuthenticationType.Pin),
                        result
                    )
                } else {
                    val errorString = when (validatedState) {
                        PINManager.PINStatus.INVALID_SEQUENCE -> getString(R.string.authenticator_setup_pin_error_sequence)
                        PINManager.PINStatus.INVALID_OTHER -> getString(R.string.authenticator_setup_pin_error_other)
                        PINManager.PINStatus.INVALID_REPEAT -> getString(R.string.authenticator_setup_pin_error_repeat)
                        PINManager.PINStatus.INVALID_NOT_MATCH -> getString(R.string.authenticator_setup_pin_error_not_match)
                        else -> ""
                    }

                    // hide and clear the re-enter group
                    setSecondGroupVisibility(View.GONE, animate = false)
                    // On a mismatch both entries are discarded, so the user re-enters the first
                    // PIN rather than only retyping the second.
                    binding.pinSetupSecondGroupInput.resetPIN()
                    binding.pinSetupSecondGroupInput.setFocus(false)

                    // enable error input and focus on first group
                    binding.pinSetupFirstGroupInput.resetPIN()
                    binding.pinSetupFirstGroupInput.setFocus(true)

                    binding.pinSetupError.visibility = View.VISIBLE
                    binding.pinSetupError.text = errorString
                }
            }
        }

        // By default hide the error view and the second group
        binding.pinSetupError.visibility = View.GONE
        // The second group stays hidden until a first PIN passes validation.
        binding.pinSetupSecondGroup.visibility = View.GONE

        // Attached only after both listeners exist, so every completion event has a handler.
        binding.pinSetupFirstGroupInput.addPINChangeListener(firstEnterInputListener)
        binding.pinSetupSecondGroupInput.addPINChangeListener(reEnterInputListener)

        Provider.analyticsDispatcher.logScreen("authenticator:pin setup")
    }
}
