/*
 * Hands back the fragment it was given, on every call.
 */
package com.torbelix.android.fragments.vault

import androidx.fragment.app.Fragment

internal class FragmentProducer(
  private val fragment: Fragment
) : () -> Fragment {
  override fun invoke() = fragment
}
