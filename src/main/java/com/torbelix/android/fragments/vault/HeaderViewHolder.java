package com.torbelix.android.fragments.vault;

import android.view.View;

import com.torbelix.android.ui.R;
import com.torbelix.android.vault.fileinfo.FileInfo;

/**
 * Section header view holder.
 */
class HeaderViewHolder extends MediaListAdapter.LabelViewHolder {

    /**
     * Constructor.
     *
     * @param sectioning the adapter's sectioning
     * @param view       the view
     */
    public HeaderViewHolder(MediaListAdapter.TypeSectioning sectioning, View view) {
        super(view);
        adapterContext = sectioning;
    }

    /**
     * @param key key
     * @return the section header for this item
     */
    @Override
    public final String formatLabel(Long key) {
        // A key of -1 marks the folders section. Any other key indexes HighLevelType.values(), so
        // it must lie in range or an exception is thrown. A null key fails on unboxing.
        return key == -1 ? adapterContext.context.getString(R.string.mv_folders) :
            adapterContext.context.getString(FileInfo.HighLevelType.values()[key.intValue()].getNameResource());
    }

    public final MediaListAdapter.TypeSectioning adapterContext;
}
