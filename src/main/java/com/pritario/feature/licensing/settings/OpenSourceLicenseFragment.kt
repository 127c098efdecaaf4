/*
 * Shows a license text as HTML in a TextView once the fragment's view exists. A property read
 * under KEY_OPEN_SOURCE_LICENSE gives a name, getRawResByName turns that name into the HTML
 * source, and HtmlCompat parses it in legacy mode.
 */
package com.pritario.feature.licensing.settings

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.pritario.feature.licensing.Provider
import com.pritario.feature.licensing.R
import com.pritario.feature.licensing.getRawResByName
import kotlinx.coroutines.launch

/**
 * Open source licenses
 */
class OpenSourceLicenseFragment : Fragment(R.layout.license_fragment_open_source_licenses) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.open_source_content).apply {
            viewLifecycleOwner.lifecycleScope.launch {
                // The block reruns each time the view lifecycle reaches CREATED and is cancelled
                // with the view, so the text is only set on the current view; a null property
                // leaves it untouched.
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                    Provider.getPropertyManager().getProperty(KEY_OPEN_SOURCE_LICENSE)?.let {
                        text = HtmlCompat.fromHtml(requireContext().getRawResByName(it), HtmlCompat.FROM_HTML_MODE_LEGACY)
                    }
                }
            }
        }
    }

    companion object {
        const val KEY_OPEN_SOURCE_LICENSE = "licensing.open_source_raw_resource_name"
    }
}
