package com.torbelix.android.fragments.main

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * [CreationExtras] producer for an activity-scoped ViewModel. Uses the
 * caller-supplied [extrasProducer] when it yields a value, otherwise falls
 * back to the host activity's default creation extras.
 */
internal class ActivityViewModelsCreationExtras(
    private val extrasProducer: (() -> CreationExtras)?,
    private val fragment: Fragment,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // A null producer falls through to the activity defaults; the producer's own result is
        // non-null, so it is always used when present.
        extrasProducer?.invoke()?.let { return it }
        // requireActivity throws IllegalStateException if the fragment is not attached, so invoke
        // only after attach.
        return fragment.requireActivity().defaultViewModelCreationExtras
    }
}
