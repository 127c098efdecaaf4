package com.evtevo.authenticator.authentication

import android.os.Bundle
import android.os.Parcelable
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import com.pritario.analytics.logScreen
import com.evtevo.authenticator.R
import kotlinx.parcelize.Parcelize

/**
 * A Bio Metrics Setup Fragment for setting up the Bio Metrics details into the app from user account
 */
class BiometricsSetupFragment : Fragment(R.layout.fragment_biometrics_setup) {
    lateinit var rootView: View
    private lateinit var arguments: Arguments

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // rootView is set only once the view exists. Reading it before onViewCreated throws
        // UninitializedPropertyAccessException.
        rootView = view

        with(view.findViewById<SwitchCompat>(R.id.authenticator_setup_type_switch)) {
            setOnCheckedChangeListener { _, _ ->
            }
            isChecked = true
        }

        // Arguments are read here rather than in onCreate. A fragment built with newInstance(null)
        // therefore fails once its view is created.
        arguments = requireArguments().getParcelable(EXTRA_ARGUMENTS)!!

        val descriptionTextView: TextView = view.findViewById(R.id.authenticator_bio_setup_body_text)
        // featureName is filled into the format string, so the resource must hold a placeholder
        // for it.
        descriptionTextView.text = requireContext().getString(
            R.string.authenticator_setup_biometric_description,
            arguments.featureName
        )
        // This lets a long description scroll inside the TextView instead of being clipped.
        descriptionTextView.movementMethod = ScrollingMovementMethod()

        Provider.analyticsDispatcher.logScreen("authenticator:biometrics setup")
    }

    /**
     * The argument to provide input data from user that is need to setup the [BiometricsSetupFragment]
     *
     * @property featureName name of the biometric property. ex Fingerprint feature etc
     */
    @Parcelize
    data class Arguments constructor(
        val featureName: String
    ) : Parcelable

    companion object {
        /**
         * Used for creating a new instance of [BiometricsSetupFragment]
         *
         * @param arguments of [BiometricsSetupFragment]
         * @return [BiometricsSetupFragment]
         */
        fun newInstance(arguments: Arguments?) = BiometricsSetupFragment().apply {
            if (arguments != null) {
                setArguments(Bundle().apply {
                    putParcelable(EXTRA_ARGUMENTS, arguments)
                })
            }
        }

        private const val EXTRA_ARGUMENTS = "EXTRA_ARGUMENTS"
    }
}
