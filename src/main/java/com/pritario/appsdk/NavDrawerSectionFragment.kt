/*
 * Builds one child fragment per entry point passed in its arguments and adds them all to the
 * drawer list in a single transaction. The list order follows the argument order, which
 * NavDrawerFragment sorts before passing.
 */
package com.pritario.appsdk

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

class NavDrawerSectionFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_navdrawer_sections, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // On restore the child fragment manager recreates the children it already had, so adding
        // them again would duplicate them.
        if(savedInstanceState === null) {

            arguments?.classLoader = EntryPoint::class.java.classLoader

            val argEntryPoints =
                arguments?.getParcelableArrayList<EntryPoint>(NavDrawerFragment.EXTRA_ARGUMENT_ENTRY_POINTS)

            // A null or empty list leaves the drawer list empty.
            if (argEntryPoints != null && !argEntryPoints.isEmpty()) {

                childFragmentManager.beginTransaction().run {
                    for(entry in argEntryPoints){
                        // Each child gets the entry's spec under the key "spec".
                        val fragment = childFragmentManager.instantiateEntryPoint(
                            entry.fragmentName,
                            bundleOf("spec" to entry.spec)
                        )
                        // The entry's fragment tag names the child so it can be found by tag
                        // later.
                        add(R.id.navigation_drawer_list, fragment, entry.fragmentTag)
                    }
                    commit()
                }

            }
        }
    }
}
