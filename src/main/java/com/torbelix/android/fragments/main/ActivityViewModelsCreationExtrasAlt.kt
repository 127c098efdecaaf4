package com.torbelix.android.fragments.main

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * [CreationExtras] producer for an activity-scoped ViewModel. Uses the
 * caller-supplied [extrasProducer] when it yields a value, otherwise falls
 * back to the host activity's default creation extras.
 */
internal class ActivityViewModelsCreationExtrasAlt(
    private val extrasProducer: (() -> CreationExtras)?,
    private val fragment: Fragment,
) : () -> CreationExtras {
    /**
     * Activity defaults are read only when extrasProducer is null; requireActivity throws
     * IllegalStateException if unattached.
     */
    override fun invoke(): CreationExtras = extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
}
