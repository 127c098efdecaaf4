/*
 * Shows an About screen that fills one PageSpec1 widget with app and licensing details from
 * AboutViewModel. The layout is inflated in onCreateView, and onViewCreated starts two coroutines
 * on the view lifecycle. One collects UI state into the title, subtitles, links and footer. The
 * other collects the partner logo into a separate logo slot. Each collector runs only while the
 * view is at least STARTED.
 */
package com.pritario.feature.licensing.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import com.pritario.feature.licensing.Provider
import com.pritario.feature.licensing.R
import com.pritario.feature.licensing.openUrl
import com.pritario.widgets.PageSpec1
import com.lanretro.symlog.SymLog
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class AboutFragment : Fragment() {

    /**
     * The factory needs requireContext(), so the first read of viewModel must happen while the
     * fragment is attached; here that first read is in onViewCreated.
     */
    private val viewModel: AboutViewModel by viewModels { Provider.getAboutViewModelFactory(requireContext()) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.license_fragment_about, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The widget is looked up once, and both collectors below write to this same instance.
        val pageSpec1 = view.findViewById<PageSpec1>(R.id.page_spec1)

        val uiStateFlow = viewModel.uiStateFlow
        val uiStateOwner = viewLifecycleOwner
        uiStateOwner.lifecycleScope.launch {
            // Collection is cancelled on stop and restarted on start, so the latest state is
            // applied again after returning to the screen.
            uiStateOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                uiStateFlow.collect { uiState: AboutViewModel.UIState ->
                    SymLog.d("licensing", "AboutFragment: $uiState")
                    pageSpec1.title = getString(uiState.appName)
                    pageSpec1.subtitles = (
                        listOf(
                            PageSpec1.Subtitle(getString(R.string.license_version), uiState.appVersion),
                            PageSpec1.Subtitle(getString(R.string.license_serial_number), uiState.psn),
                            PageSpec1.Subtitle(getString(R.string.license_product_info), uiState.productName)
                        )
                    )
                    // The links are rebuilt on every emission, so each click lambda opens the URLs
                    // from the state that was current when it was built.
                    pageSpec1.links = (
                        listOf(
                            PageSpec1.Link(getString(R.string.license_open_source_licenses)) {
                                findNavController().navigate(
                                    R.id.open_source_license_fragment
                                )
                            },
                            PageSpec1.Link(getString(R.string.license_license_agreement)) { openUrl(uiState.eulaUrl) },
                            PageSpec1.Link(getString(R.string.license_privacy_notice)) { openUrl(uiState.privacyPolicyUrl) },
                            PageSpec1.Link(getString(R.string.license_support)) { openUrl(uiState.supportUrl) }
                        )
                    )
                    pageSpec1.footer = resources.getString(R.string.license_copyright, uiState.copyrightYear)
                }
            }
        }

        val aboutPartnerLogoFlow = viewModel.aboutPartnerLogoFlow
        val logoOwner = viewLifecycleOwner
        // The logo is collected in its own coroutine, so logo updates reach the widget without
        // waiting on a UI state emission.
        logoOwner.lifecycleScope.launch {
            logoOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                aboutPartnerLogoFlow.collect { pageSpec1.logo1 = it }
            }
        }
    }
}
