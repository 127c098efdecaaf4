/*
 * Hosts the navigation drawer menu and rebuilds it whenever the app's entry points for the drawer
 * purpose change. Entry points passed in the fragment arguments are merged with each live update,
 * sorted, and handed to a freshly replaced section fragment. That section fragment then reads the
 * same argument key to build its children.
 */
package com.pritario.appsdk

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.asFlow
import androidx.lifecycle.lifecycleScope
import com.lanretro.symlog.SymLog
import kotlinx.coroutines.flow.debounce

class NavDrawerFragment: Fragment() {

    companion object {
        const val PURPOSE_NAV_DRAWER_MENU = "NavDrawerMenu"
        const val EXTRA_ARGUMENT_ENTRY_POINTS = "ExtraEntryPoints"
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_navdrawer_container, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The Bundle needs this class loader to unparcel EntryPoint objects.
        arguments?.classLoader = EntryPoint::class.java.classLoader
        val argEntryPoints = arguments?.getParcelableArrayList<EntryPoint>(EXTRA_ARGUMENT_ENTRY_POINTS)?: ArrayList<EntryPoint>()
        // Collection pauses while the view is below started, and this scope ends with the view
        // lifecycle.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            requireApp().getEntryPointsLiveData(PURPOSE_NAV_DRAWER_MENU)
                .asFlow()
                .debounce(50L)
                .collect {
                    SymLog.d("NavDrawerFragment", "refresh: $it")
                    // Concatenation keeps duplicates, and the order comes from EntryPoint's own
                    // comparison, highest first.
                    val newEntryPoints: List<EntryPoint> = (argEntryPoints+it).sortedDescending()

                    childFragmentManager.beginTransaction().run {
                        // Replacing the whole section discards the previous children, so each
                        // refresh rebuilds the list from scratch.
                        replace(R.id.navdrawer_container, NavDrawerSectionFragment::class.java, Bundle().apply {
                            putParcelableArrayList(EXTRA_ARGUMENT_ENTRY_POINTS, ArrayList(newEntryPoints))
                        })
                        commit()
                    }
                }
        }

    }

}
