/*
 * Shows one settings tile for the about section, and tapping it opens the license about screen
 * through the navigation graph. The view binding is created in onCreateView, used in onViewCreated
 * to set up the tile, and cleared in onDestroyView. Because of that order, the tile can be set up
 * only while the fragment's view exists.
 */
package com.pritario.feature.licensing.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.content.res.AppCompatResources
import androidx.navigation.fragment.findNavController

import com.pritario.appsdk.EntryPointFragment
import com.pritario.feature.licensing.R
import com.pritario.feature.licensing.databinding.LicenseFragmentAboutEntryBinding

class AboutEntryFragment : EntryPointFragment() {
    /**
     * Non-null only between onCreateView and onDestroyView, so each binding!! here assumes a live
     * view.
     */
    private var binding: LicenseFragmentAboutEntryBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = LicenseFragmentAboutEntryBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference lets the old view hierarchy be released while the fragment itself
        // lives on, for example on the back stack.
        binding = null
    }

    @Suppress("MagicNumber")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding!!) {
            settingsCategoryTile.setTitle(getString(R.string.license_about))
            // The !! throws if the info drawable can't be loaded, whereas setActionIcon is handed
            // the nullable drawable as is.
            settingsCategoryTile.setIcon(
                AppCompatResources.getDrawable(
                    requireContext(),
                    R.drawable.ic_norton_info
                )!!)
            settingsCategoryTile.setActionIcon(AppCompatResources.getDrawable(
                requireContext(),
                R.drawable.ic_norton_next
            ))
            // Sets the title to 18 SP, the value from TITLE_TEXT_SIZE_SP.
            settingsCategoryTile.setTitleTextSizeInSP(TITLE_TEXT_SIZE_SP)
            settingsCategoryTile.setTitleStyle(R.style.TextAppearance_Norton_Subtitle1)

            // The navigation action is looked up on the current destination of the controller
            // found for this fragment.
            settingsCategoryTile.setOnClickListener {
                findNavController().navigate(AboutEntryFragmentDirections.actionAboutEntryFragmentToLicenseAboutFragment())
            }
        }
    }

    companion object {
        const val TITLE_TEXT_SIZE_SP = 18
    }
}
