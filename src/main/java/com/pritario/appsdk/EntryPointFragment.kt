package com.pritario.appsdk

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * Gets a new instance of fragment including its arguments.
 *
 * @receiver contains fragmentFactory to be used while instantiate.
 * @param fragmentName : entry point name to instantiate as fragment.
 * @param args: arguments added to fragment.
 */
fun FragmentManager.instantiate(fragmentName: String, args: Bundle = Bundle()):
        Fragment = fragmentFactory
        .instantiate(Fragment::class.java.classLoader!!, fragmentName)
        .apply { arguments = args }

/**
 * @suppress
 */
fun FragmentManager.instantiateEntryPoint(
    fragmentName: String,
    args: Bundle = Bundle()
): Fragment = instantiate(fragmentName, args)

/**
 * Base of the fragments that features provide as entry points; the nav drawer creates them by
 * class name through [instantiateEntryPoint], with the entry point's spec as the "spec" argument.
 */
abstract class EntryPointFragment : Fragment()
