/*
 * Shows the infected files from the latest security scan in a Compose screen placed inside the
 * fragment's inflated layout, and leaves the screen when no undeleted files remain. createView
 * builds the layout and sets the Compose content, wiring the screen's delete, browse and back
 * callbacks to this fragment. onViewCreated then watches the not-deleted files for the last scan
 * id. Delete requests go to AvViewModel, and the back-stack pop happens only when the observed
 * list comes back empty.
 */
package com.torbelix.android.fragments.main.av

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.composables.globalsettings.securityscan.AvInfectedFilesScreen
import com.torbelix.android.core.R
import com.torbelix.android.data.entity.InfectedFileEntity
import com.torbelix.android.foreground.SecurityScanViewModel
import com.torbelix.android.fragments.main.AMainFragment
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.vault.fileinfo.FileInfo
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.launch

@AndroidEntryPoint(AMainFragment::class)
class AvInfectedFilesFragment : Hilt_AvInfectedFilesFragment() {

    override val layoutResource: Int
        get() = R.layout.fr_avinfectedfiles

    override val screen: TrackedScreen
        get() = TrackedScreen.SecurityScanner

    override val currentDestinationId: Int
        get() = R.id.nav_avinfectedfiles

    /**
     * Fragment-scoped, so the Compose screen and the flow observer in onViewCreated share one
     * instance.
     */
    private val avViewModel: AvViewModel by viewModels()
    private val securityScanViewModel by activityViewModels<SecurityScanViewModel>()

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        val view =  super.createView(inflater, container)

        // Set up the ComposeView with the full Compose screen
        view.findViewById<ComposeView>(R.id.compose_view_av_infected_files).setContent {
            ASBTheme {
                // The fragment's current view, not the one inflated above
                this@AvInfectedFilesFragment.view?.let { view ->
                    AvInfectedFilesScreen(
                        view = view,
                        viewModel = avViewModel,
                        onDeleteFilesClick = { files, scanCompleted ->
                            onDeleteFilesClick(files, scanCompleted)
                        },
                        onStartBrowsingClick = ::onStartBrowsingClick,
                        onBackPressed = { popBackStack() }
                    )
                }
            }
        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //observe non deleted files
        val flow: Flow<List<InfectedFileEntity>> =
            avViewModel.loadAvInfectedFilesNotDeletedStateFLow(avViewModel.getLastScanId())
        val owner = viewLifecycleOwner
        owner.lifecycleScope.launch {
            // Collection stops below STARTED and restarts on return, so an empty list seen after
            // resuming still closes the screen.
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                flow.cancellable().collect { infectedFiles ->
                    if (infectedFiles.isEmpty()) {
                        // Any empty emission closes the screen, including a first emission with no
                        // rows.
                        popBackStack()
                    }
                }
            }
        }
    }

    private fun onDeleteFilesClick(files: List<FileInfo>, scanCompleted: Boolean) {
        // Stored before deletion starts, so the view model holds the flag while
        // deleteInfectedFiles runs.
        avViewModel.allFilesDeleted = scanCompleted
        // toList() hands over a copy, so later changes to the caller's list do not reach the
        // deletion.
        avViewModel.deleteInfectedFiles(requireContext(), files.toList())
    }

    private fun onStartBrowsingClick() {
        navigate(AvInfectedFilesFragmentDirections.actionGlobalToBrowser())
    }

}
