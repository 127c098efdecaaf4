/*
 * Builds, when invoked, text naming the current zone through its string form.
 */
package com.torbelix.android.fragments.main

import com.torbelix.android.repo.main.models.ZoneModel

internal class ZoneLogMessage(private val zone: ZoneModel) : () -> String? {
    override fun invoke(): String = "Current zone is $zone"
}
