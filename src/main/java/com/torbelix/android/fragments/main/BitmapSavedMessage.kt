/*
 * Lazy log line naming the TabSpec whose bitmap was saved, using its toString.
 */
package com.torbelix.android.fragments.main

import com.torbelix.android.repo.entities.zone.TabSpec

internal class BitmapSavedMessage(private val data: TabSpec) : () -> String {
    override fun invoke() = "bitmap saved for [tabshot] $data"
}
