/*
 * Receives the outcome of a thumbnail load for one list row holder. On success the loaded bitmap
 * goes into the holder's icon view. On failure the generic icon for the file's type is shown
 * instead.
 */
package com.torbelix.android.fragments.vault;

import android.graphics.Bitmap;

import com.torbelix.android.vault.fileinfo.FileInfo;
import com.torbelix.android.vault.filemanager.FileManager;

/**
 * A simple callback to update MediaIconViewHolder thumbnail.
 */
class ThumbnailLoadCallback implements FileManager.Callback<Bitmap> {
    public final FileInfo fileInfo;
    public final MediaListAdapter.MediaIconViewHolder holder;

    public ThumbnailLoadCallback(MediaListAdapter.MediaIconViewHolder holder, FileInfo fileInfo) {
        this.holder = holder;
        this.fileInfo = fileInfo;
    }

    @Override
    public void onSuccess(Bitmap thumbnail) {
        holder.iconView.setImageBitmap(thumbnail);
        // Clearing the cancel handle marks that this holder has no load still pending, and the
        // failure path does the same.
        holder.pendingThumbnailCancel = null;
    }

    @Override
    public void onFailure() {
        holder.iconView.setImageResource(fileInfo.getType().getIconResource());
        holder.pendingThumbnailCancel = null;
    }
}
