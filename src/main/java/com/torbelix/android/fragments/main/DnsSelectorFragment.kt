package com.torbelix.android.fragments.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.composables.dns.DnsSelectorScreen
import com.torbelix.android.core.R
import com.torbelix.android.dns.Dns
import com.torbelix.android.ui.theme.ASBTheme
import kotlinx.coroutines.launch

/**
 * Secure DNS selector (nav_dnsselector): lists the resolvers, the caller's current one ("dns_id")
 * first, and hands the picked one back to the caller's "requestCode" as "dnsId" and "dnsIsTls".
 */
@ExperimentalFoundationApi
@ExperimentalMaterialApi
class DnsSelectorFragment : AMainFragment() {
  override val screen: TrackedScreen = TrackedScreen.DnsList
  override val currentDestinationId: Int = R.id.nav_dnsselector

  override val layoutResource: Int = R.layout.fr_dnsselector

  val dnsSelectorViewModel: DnsSelectorViewModel by viewModels()

  override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
    val view = super.createView(inflater, container)

    view.findViewById<ComposeView>(R.id.compose_view_dns_selector).setContent {
      ASBTheme {
        this@DnsSelectorFragment.view?.let {
          DnsSelectorScreen(
            model = dnsSelectorViewModel,
            view = it,
            onDns = { _, dns -> onDns(dns) },
            onCreateCustomDns = { navigate(DnsSelectorFragmentDirections.actionDnsselectorToEditor()) },
            onEditCustomDns = { dns -> navigate(DnsSelectorFragmentDirections.actionDnsselectorToEditor(dns)) }
          )
        }
      }
    }

    return view
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // A pick made before the view was recreated stays; otherwise the caller's DNS is the selected one.
    if (dnsSelectorViewModel.selectedId == null) dnsSelectorViewModel.setSelectedId(requireArguments().getLong("dns_id"))

    val dnsList = vpnCenterViewModel.dnsListStateFlow
    viewLifecycleOwner.lifecycleScope.launch {
      viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        dnsList.collect { dnsSelectorViewModel.setDnsList(it.filterNotNull()) }
      }
    }
  }

  fun onDns(dns: Dns) {
    // The result is posted on every pick, so the caller gets the last one when this screen pops.
    setNavigationResult(0, Bundle().apply {
      putLong("dnsId", dns.id)
      putBoolean("dnsIsTls", dns.isTlsEnabled)
    })
    dnsSelectorViewModel.setSelectedDns(dns)
    analyticsManager.recordInteraction(screen, "select-dns", dns.id.toString())
  }
}
