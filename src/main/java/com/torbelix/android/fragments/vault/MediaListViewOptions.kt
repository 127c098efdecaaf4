package com.torbelix.android.fragments.vault

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * How a vault list shows its files: as which view, sorted by what and in which direction. Passed
 * to the view-options dialog and back, and kept in the list's saved state.
 */
@Parcelize
data class MediaListViewOptions(
    @JvmField val viewAs: MediaListAdapter.ViewAs,
    @JvmField val sortBy: MediaListAdapter.SortBy,
    @JvmField val sortDirection: MediaListAdapter.SortDirection,
) : Parcelable
