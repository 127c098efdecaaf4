package com.torbelix.android.fragments.main

import android.content.Context
import androidx.compose.runtime.internal.StabilityInferred
import com.torbelix.android.exceptions.TodoException

@StabilityInferred(parameters = 0)
abstract class ASubFragment : AMainFragment() {

   override val mustValidate: Boolean = false

   override fun onAttach(context: Context) {
      super.onAttach(context)
      // A null parentFragment also fails this check, so a top-level fragment is reported the same
      // way.
      if (parentFragment !is AMainFragment)
         TodoException.throwOne("ASubFragment ${javaClass.simpleName} should be attached to an AMainFragment, not $parentFragment")
   }

}
