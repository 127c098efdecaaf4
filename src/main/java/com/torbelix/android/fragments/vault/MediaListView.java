package com.torbelix.android.fragments.vault;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.torbelix.android.components.widgets.GridItemDecoration;
import com.torbelix.android.components.widgets.SectionedListAdapter;
import com.torbelix.android.metafs.util.MetaFsFileArgs;
import com.torbelix.android.data.AvEntryPointKt;
import com.torbelix.android.ui.R;
import com.torbelix.android.vault.fileinfo.FileInfo;
import com.torbelix.android.vault.filemanager.FileManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A helper widget wrapping list options and appearance.
 */
public class MediaListView extends RelativeLayout implements MediaListAdapter.MediaListClickListener, MediaListAdapter.MediaThumbnailLoader {
    /**
     * UI object.
     */
    public final TextView emptyIndicator;

    /**
     * Internal RecyclerView.
     * The heart of the UI.
     */
    public final RecyclerView recyclerView;

    /**
     * Swipe Refresh Layout wrapper for this view.
     * Used for "pull to refresh" actions.
     */
    public SwipeRefreshLayout swipeRefresh;

    /**
     * Callback to be executed in the event a Swipe-Refresh action was made.
     */
    public SwipeRefreshLayout.OnRefreshListener refreshListener;

    /**
     * Filesystem of the collection view handled by this instance.
     */
    public FileManager.FileSystem fileSystem;

    /**
     * Custom Grid item decorator.
     */
    public GridItemDecoration gridDecoration;

    /**
     * Whether of not multi-selection mode is enabled.
     * Selection mode can be initialized by user long press action.
     */
    public boolean selectMode;

    /**
     * Controller callback.
     */
    public MediaListListener listener;

    /**
     * Whether selection through a long press is allowed.
     */
    public boolean selectEnabled;

    /**
     * Selection callback.
     */
    public MediaListSelectListener selectListener;

    /**
     * Number of currently selected items.
     */
    public int selectedCount;

    /**
     * The actual view options.
     */
    @NonNull
    public MediaListViewOptions viewOptions = new MediaListViewOptions(MediaListAdapter.ViewAs.LIST,
            MediaListAdapter.SortBy.NAME, MediaListAdapter.SortDirection.ASCENDING);

    /**
     * Current content of the list.
     */
    public List<FileInfo> fileInfoList;

    /**
     * Heading passed to the list adapter.
     */
    @Nullable
    public SectionedListAdapter.Heading viewHeading;

    /**
     * The actual list adapter instance being used.
     * It can be one from the available
     *
     * @see MediaListViewOptions#viewAs available types.
     */
    @Nullable
    public MediaListAdapter adapter;

    /**
     * Runnable used to display the Swipe-Refresh progress wheel, if necessary.
     */
    public ShowRefreshRunnable progressTask = null;

    /**
     * Class constructor.
     *
     * @param context app context
     */
    public MediaListView(Context context) {
        this(context, null);
    }

    /**
     * Class constructor.
     *
     * @param context app context
     * @param attrs   obtained XML attributes
     */
    public MediaListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Class constructor.
     *
     * @param context  app context
     * @param attrs    obtained XML attributes
     * @param defStyle default style to apply
     */
    public MediaListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Defaults to refreshable when the attribute is absent; the TypedArray is recycled right
        // after the single read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MediaListView, defStyle, 0);
        boolean refreshable = a.getBoolean(R.styleable.MediaListView_refreshable, true);
        a.recycle();

        //Inflate the final view for the list
        int resId = refreshable ? com.torbelix.android.core.R.layout.vault_list_refreshable
                : com.torbelix.android.core.R.layout.vault_list;
        // The inflated layout is attached to this view, so the swipe-refresh and recycler ids are
        // looked up inside it.
        View view = LayoutInflater.from(context).inflate(resId, this);

        //Swipe-refresh layout wrapper, if needed
        if (refreshable) {
            // Only the refreshable layout contains this id, so swipeRefresh stays null otherwise
            // and every use of it checks for null.
            swipeRefresh = view.findViewById(com.torbelix.android.core.R.id.swipe_refresh_layout);
            swipeRefresh.setColorSchemeResources(R.color.accent, R.color.accent);
            swipeRefresh.setOnRefreshListener(new SwipeRefreshHandler(this));
        }

        recyclerView = view.findViewById(com.torbelix.android.core.R.id.recycler_view);

        //Preload empty indicator
        emptyIndicator = (TextView) LayoutInflater.from(context)
                .inflate(com.torbelix.android.core.R.layout.vault_list_empty_indicator, this, false);
        // The indicator is inflated unattached so it can be added with its own centered params; it
        // stays hidden until a load reports an empty adapter.
        final LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(emptyIndicator, params);
        emptyIndicator.setVisibility(View.GONE);
    }

    /**
     * Reload the list contents.
     *
     * @param showProgress indicate if the progress bar should be shown
     * @param fileSystem   file system being listed
     */
    public void reload(boolean showProgress, FileManager.FileSystem fileSystem) {
        reload(showProgress, fileSystem, null);
    }

    /**
     * Reload the list contents, using a collection of MetaFsFileArgs preloaded.
     *
     * @param showProgress indicate if the progress bar should be shown
     * @param fileSystem   file system being listed
     * @param preloaded    a preloaded collection MetaFsFileArgs if available
     */
    public void reload(boolean showProgress, FileManager.FileSystem fileSystem, @Nullable final List<MetaFsFileArgs> preloaded) {
        // Without a listener nothing is loaded and no progress is shown.
        if (listener == null) {
            //The listener must exist
            return;
        }

        if (showProgress) {
            setInProgress(true);
        }

        listener.loadData(new FileManager.Callback<List<FileInfo>>() {
            @Override
            public void onSuccess(List<FileInfo> data) {
                if (showProgress) {
                    finishLoading();
                }

                // While selecting, the loaded data is dropped so the selected flags on the current
                // FileInfo objects survive; the progress has already been stopped above.
                if (selectMode && fileInfoList != null) {
                    //Keep the current list while selection mode is active
                    return;
                }

                //Correct zero sizes using the preloaded file arguments
                if (preloaded != null) {
                    // Only zero-size items are corrected, matching by the last path component:
                    // "/a/photo.jpg" matches name "photo.jpg" but not "myphoto.jpg". If several
                    // entries match, the last one wins.
                    for (final FileInfo item : data) {
                        if (item.getSize() == 0) {
                            //Just check items with zero size
                            for (final MetaFsFileArgs mfa : preloaded) {
                                if (mfa.getPath().endsWith(File.separator + item.getName())) {
                                    item.correctSize(mfa.getSize());
                                }
                            }
                        }
                    }
                }

                // Vault listings drop files whose names appear in the last scan's
                // infected-and-not-deleted list; a null list keeps everything. Matching is by name
                // only.
                if (fileSystem == FileManager.FileSystem.VAULT) {
                    //fetch scan result and leave out infected files that were not deleted
                    long lastScanId = AvEntryPointKt.retrieveAvScanRepository(getContext()).getLastScanResultId();
                    final List<String> withoutInfectedFiles = AvEntryPointKt.retrieveAvScanRepository(getContext()).getAvInfectedFileNotDeletedNames(lastScanId);
                    List<FileInfo> filteredFileInfoList = new ArrayList<>();
                    for (FileInfo f : data) {
                        if (withoutInfectedFiles != null) {
                            if (!withoutInfectedFiles.contains(f.getName())) {
                                filteredFileInfoList.add(f);
                            }
                        } else {
                            filteredFileInfoList.add(f);
                        }
                    }
                    fileInfoList = filteredFileInfoList;
                } else {
                    fileInfoList = data;
                }

                // DEFAULT_LIST needs a full relayout so the grid or list choice is recomputed from
                // the new content.
                if (adapter == null || viewOptions.viewAs == MediaListAdapter.ViewAs.DEFAULT_LIST) {
                    relayout();
                } else {
                    replaceAdapterItems();
                    adapter.notifyDataSetChanged();
                }
                // The adapter is non-null here, since relayout always creates one.
                emptyIndicator.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onFailure() {
                if (showProgress) {
                    finishLoading();
                }
            }
        });
    }

    /**
     * Create a list adapter depending of the view options.
     *
     * @param viewOptions list options (view, sort)
     * @param viewHeading heading to be displayed
     * @return the new created adapter instance
     */
    public MediaListAdapter createAdapter(MediaListViewOptions viewOptions, @Nullable SectionedListAdapter.Heading viewHeading) {
        return new MediaListAdapter(getContext(), this, viewOptions, viewHeading, this);
    }

    /**
     * Replace the current file collection from the list adapter.
     */
    public final void replaceAdapterItems() {
        if (adapter != null) {
            adapter.beginEdit().replaceAll(getAdaptableList()).commit();
        }
    }

    /**
     * Obtain a copy of the current file collection meant to be displayed.
     *
     * @return the temporary collection of FileInfo objects
     */
    @NonNull
    private ArrayList<FileInfo> getAdaptableList() {
        // Returns a copy so adapter edits never change fileInfoList; a null list gives an empty
        // one.
        return fileInfoList != null ? new ArrayList<>(fileInfoList) : new ArrayList<>();
    }

    /**
     * Handle onAttachedToWindow event.
     * Start the loading procedure.
     */
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();

        // A list restored from saved state is shown again without reloading.
        if (fileInfoList == null) {
            reload(true, fileSystem);
        } else {
            relayout();
        }
    }

    /**
     * Handle a loading completion event.
     * Stop the progress bar update.
     */
    private void finishLoading() {
        setInProgress(false);
    }

    /**
     * Update the swipe-refresh progress widget.
     *
     * @param inProgress whether of not the progress view should be shown
     */
    private void setInProgress(boolean inProgress) {

        if (swipeRefresh == null) {
            return;
        }

        // A pending show task is cancelled first, so a quick finish doesn't let a late task start
        // the spinner.
        if (progressTask != null) {
            removeCallbacks(progressTask);
            progressTask = null;
        }

        if (inProgress) {
            progressTask = new ShowRefreshRunnable(this);
            // Showing is posted with a 100 ms delay, so loads that finish sooner never show the
            // spinner.
            postDelayed(progressTask, 100);
        } else {
            swipeRefresh.setRefreshing(false);
        }
    }

    @NonNull
    public MediaListViewOptions getViewOptions() {
        return viewOptions;
    }

    /**
     * Re-apply layout, fragment, etc. (change in view options).
     */
    public void relayout() {
        // Replaces DEFAULT_LIST with a concrete mode, so later relayouts keep that choice until
        // the options are set again.
        if (viewOptions.viewAs == MediaListAdapter.ViewAs.DEFAULT_LIST) {

            //## Avoid to default on detailed-list, if the collection is pretty media collection
            int total = 0;
            int media = 0;
            if (fileInfoList != null) {

                for (final FileInfo fileInfo : fileInfoList) {
                    if (fileInfo.isFolder()) {
                        continue;
                    }

                    if (fileInfo.isVisualMedia()) {
                        media++;
                    }

                    total++;
                }
            }
            // Folders are not counted. Example: 4 visual media among 5 files gives 0.8, so GRID.
            // With no files, 0f/0 is NaN, the comparison is false and DETAILED_LIST is used.
            MediaListAdapter.ViewAs viewAs = ((float) media / total >= 0.8f) ? MediaListAdapter.ViewAs.GRID : MediaListAdapter.ViewAs.DETAILED_LIST;
            viewOptions = new MediaListViewOptions(viewAs, viewOptions.sortBy, viewOptions.sortDirection);
        }

        // The previous decoration is removed first, otherwise repeated relayouts would stack
        // decorations.
        if (gridDecoration != null) {
            recyclerView.removeItemDecoration(gridDecoration);
            gridDecoration = null;
        }

        adapter = createAdapter(viewOptions, viewHeading);

        if (viewOptions.viewAs == MediaListAdapter.ViewAs.GRID || viewOptions.viewAs == MediaListAdapter.ViewAs.VAULT_GRID) {
            // An existing GridLayoutManager is kept, so switching between GRID and VAULT_GRID
            // keeps its earlier span count.
            if (!(recyclerView.getLayoutManager() instanceof GridLayoutManager)) {
                int spanCount = getResources().getInteger(viewOptions.viewAs == MediaListAdapter.ViewAs.GRID ? R.integer.media_vault_list_grid_columns : R.integer.media_vault_list_vault_grid_columns);
                GridLayoutManager glm = new GridLayoutManager(getContext(), spanCount);
                glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        //Heading view types take the whole row
                        switch (adapter.getItemViewType(position)) {
                            // View types -1 to -3 take the whole row. The lookup reads the adapter
                            // field at call time, so it follows later adapter swaps.
                            case MediaListAdapter.TYPE_HEADER:
                            case MediaListAdapter.TYPE_SECTION_TIME:
                            case MediaListAdapter.TYPE_SECTION_TYPE:
                                return spanCount;
                            default:
                                return 1;
                        }
                    }
                });
                recyclerView.setLayoutManager(glm);
            }

            if (viewOptions.viewAs == MediaListAdapter.ViewAs.VAULT_GRID) {
                gridDecoration = new GridItemDecoration(getContext());
                recyclerView.addItemDecoration(gridDecoration);
            }
        } else {
            if (recyclerView.getLayoutManager() == null || recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            }

            // List modes also get a GridItemDecoration.
            gridDecoration = new GridItemDecoration(getContext());
            recyclerView.addItemDecoration(gridDecoration);
        }

        // Existing views are not force-recycled; the new adapter is filled right after the swap.
        recyclerView.swapAdapter(adapter, false);
        replaceAdapterItems();
    }

    @Override
    public void itemClicked(int position, FileInfo fileInfo) {
        // selectedCount is adjusted per toggle, so it stays in step only if every selection change
        // passes through here, selectAll or removeSelected.
        if (selectMode) {
            if (fileInfo.isSelected()) {
                fileInfo.setSelected(false);
                selectedCount--;
            } else {
                fileInfo.setSelected(true);
                selectedCount++;
            }
            adapter.notifyItemChanged(position);

            if (selectListener != null) {
                selectListener.onSelectionChanged();
            }
        } else {
            // Outside select mode a listener is required; it is dereferenced without a check.
            if (fileInfo.isFolder()) {
                listener.openFolder(fileInfo);
            } else {
                listener.openFile(fileInfo);
            }
        }
    }

    @Override
    public boolean itemLongClicked(int position, FileInfo fileInfo) {
        // A long press enters select mode and toggles the pressed item in one step; returning true
        // consumes the event.
        if (selectEnabled) {
            if (!selectMode) {
                setSelectMode(true);
            }

            itemClicked(position, fileInfo);
            return true;
        }

        return false;
    }

    @Override
    @NonNull
    public Runnable loadThumbnail(@NonNull FileInfo fileInfo, @NonNull FileManager.Callback<Bitmap> callback) {
        return listener.loadThumbnail(fileInfo, callback);
    }

    /**
     * Obtain the currently selected items, including those from different section of
     * the virtually sectionized list.
     *
     * @return the collection of selected items
     */
    public List<FileInfo> getSelectedFiles() {
        List<FileInfo> result = new ArrayList<>();
        if (fileInfoList != null) {
            for (FileInfo file : fileInfoList) {
                if (file.isSelected()) {
                    result.add(file);
                }
            }
        }

        return result;
    }

    /**
     * Select or unselect all items of the list.
     *
     * @param select whether of not the item should be selcted
     */
    public void selectAll(boolean select) {
        if (adapter == null) {
            return;
        }

        boolean hasChange;
        // Positions come from the adapter, so only displayed items change; getRegularItem gives
        // null for headings, which are skipped.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            FileInfo rfi = adapter.getRegularItem(i);
            if (rfi != null) {
                hasChange = rfi.isSelected() != select;
                rfi.setSelected(select);
                // Only rows whose state actually changed are redrawn.
                if (hasChange) {
                    adapter.notifyItemChanged(i);
                }
            }
        }

        // The count is the size of fileInfoList, whatever subset the adapter currently shows.
        selectedCount = select ? getAdaptableList().size() : 0;
    }

    /**
     * Remove the currently selected items of the list.
     */
    public void removeSelected() {

        // Pre-sized to the current list; selected items are dropped and the adapter gets a fresh
        // copy.
        ArrayList<FileInfo> result = new ArrayList<>(fileInfoList != null ? fileInfoList.size() : 0);

        if (fileInfoList != null) {
            for (FileInfo file : fileInfoList) {
                if (!file.isSelected()) {
                    result.add(file);
                }
            }
        }

        fileInfoList = result;

        if (adapter != null) {
            adapter.beginEdit().replaceAll(getAdaptableList()).commit();
        }
        selectedCount = 0;
    }

    /**
     * Filter the current items of the list, checking their name.
     *
     * @param query the filter text
     */
    public void search(@NonNull String query) {
        // Lowercased with the default locale on both sides, so the match ignores case; an empty
        // query matches every item.
        query = query.toLowerCase();
        List<FileInfo> source = getAdaptableList();
        List<FileInfo> result = new ArrayList<>();

        if (fileInfoList != null) {
            for (FileInfo file : source) {
                if (file.getName().toLowerCase().contains(query)) {
                    result.add(file);
                }
            }

        }

        // Only the adapter is filtered; fileInfoList keeps all items, so a later
        // replaceAdapterItems restores the full list.
        if (adapter != null) {
            adapter.beginEdit().replaceAll(result).commit();
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * Update the file collection displayed into the list.
     *
     * @param fileList collection of file items
     */
    public void add(List<FileInfo> fileList) {
        // Without an adapter the items are not added to fileInfoList either.
        if (adapter == null) {
            return;
        }

        if (fileInfoList == null) {
            fileInfoList = new ArrayList<>();
        }
        fileInfoList.addAll(fileList);

        adapter.beginEdit().add(fileList).commit();

        // Items that arrive already selected raise selectedCount.
        for (FileInfo file : fileList) {
            if (file.isSelected()) {
                selectedCount++;
            }
        }
    }

    /**
     * Update the file collection displayed into the list.
     *
     * @param fileInfo old file info
     * @param newFile  new file info
     */
    public void replace(@NonNull FileInfo fileInfo, @NonNull FileInfo newFile) {
        if (fileInfoList != null && adapter != null) {
            // The new item inherits the old selection state so selectedCount stays valid.
            newFile.setSelected(fileInfo.isSelected());
            fileInfoList.remove(fileInfo);
            // In fileInfoList the new item goes to the end, while in the adapter it takes the old
            // item's position, found before the edit.
            fileInfoList.add(newFile);

            int position = adapter.indexOf(fileInfo);
            adapter.beginEdit().replace(position, newFile).commit();
        }
    }

    /**
     * Update the file collection displayed into the list.
     *
     * @param fileInfo removed file
     */
    public void remove(@NonNull FileInfo fileInfo) {
        if (fileInfoList != null && adapter != null) {
            // Removal relies on FileInfo equality in both the list and the adapter.
            fileInfoList.remove(fileInfo);

            adapter.beginEdit().remove(fileInfo).commit();
        }
    }

    public void setSelectListener(MediaListSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public void setViewHeading(SectionedListAdapter.Heading viewHeading) {
        this.viewHeading = viewHeading;
    }

    public void setViewOptions(@NonNull MediaListViewOptions options) {
        this.viewOptions = options;
    }

    /**
     * Toggle select mode.
     *
     * @param selectMode new select-mode state
     */
    public void setSelectMode(boolean selectMode) {
        // Leaving select mode clears every selection first, which also resets selectedCount to 0.
        if (!selectMode) {
            selectAll(false);
        }

        this.selectMode = selectMode;

        if (swipeRefresh != null) {
            // Pull-to-refresh is disabled while selecting, since a reload in select mode would be
            // discarded.
            swipeRefresh.setEnabled(!selectMode);
        }

        if (selectListener != null) {
            selectListener.onSelectModeChanged(selectMode);
        }
    }

    public void setListener(MediaListListener listener) {
        this.listener = listener;
    }

    public SwipeRefreshLayout.OnRefreshListener getRefreshListener() {
        return refreshListener;
    }

    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public FileManager.FileSystem getFileSystem() {
        return fileSystem;
    }

    public void setFileSystem(FileManager.FileSystem fileSystem) {
        this.fileSystem = fileSystem;
    }

    public MediaListListener getListener() {
        return listener;
    }

    public SectionedListAdapter.Heading getViewHeading() {
        return viewHeading;
    }

    public MediaListSelectListener getSelectListener() {
        return selectListener;
    }

    public int getSelectedCount() {
        return selectedCount;
    }

    public List<FileInfo> getFileInfoList() {
        return fileInfoList;
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    public boolean isSelectEnabled() {
        return selectEnabled;
    }

    public void setSelectEnabled(boolean selectEnabled) {
        this.selectEnabled = selectEnabled;
    }

    /**
     * Save the selection mode, the view options and the file list.
     */
    @Nullable
    @Override
    public final Parcelable onSaveInstanceState() {
        // The list is saved with the selected flags of its items, which the restore uses to
        // recount.
        return new SavedState(super.onSaveInstanceState(), selectMode, viewOptions, fileInfoList);
    }

    /**
     * Restore the selection mode, the view options and the file list.
     */
    @Override
    public final void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        MediaListView.SavedState ss = (MediaListView.SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());

        //Marks the previous selection mode
        selectMode = ss.selectMode;
        viewOptions = ss.viewOptions;

        fileInfoList = ss.fileInfos;
        // selectedCount is not saved; it is recomputed from the restored items' selected flags.
        selectedCount = 0;
        if (fileInfoList != null) {
            for (FileInfo item : fileInfoList) {
                if (item.isSelected()) {
                    selectedCount++;
                }
            }
        }

        // The listener learns the restored mode; the layout itself is rebuilt in
        // onAttachedToWindow.
        if (selectListener != null) {
            selectListener.onSelectModeChanged(selectMode);
        }
    }

    /**
     * Contains View instance state for generic Object.
     */
    public static class SavedState extends BaseSavedState {
        public final boolean selectMode;
        public final MediaListViewOptions viewOptions;
        public final List<FileInfo> fileInfos;

        public static final Creator<MediaListView.SavedState> CREATOR = new Creator<MediaListView.SavedState>() {
            @Override
            public MediaListView.SavedState createFromParcel(Parcel in) {
                return new MediaListView.SavedState(in);
            }

            @Override
            public MediaListView.SavedState[] newArray(int size) {
                return new MediaListView.SavedState[size];
            }
        };

        /**
         * Constructor called from onSaveInstanceState()
         */
        public SavedState(Parcelable superState, boolean selectMode, MediaListViewOptions viewOptions, List<FileInfo> fileInfos) {
            super(superState);
            this.selectMode = selectMode;
            this.viewOptions = viewOptions;
            this.fileInfos = fileInfos;
        }

        /**
         * Constructor called from {@link #CREATOR}
         */
        public SavedState(Parcel in) {
            super(in);
            // Fields are read in the exact order writeToParcel writes them; any change must be
            // made on both sides.
            selectMode = in.readByte() == 1;
            viewOptions = in.readParcelable(MediaListViewOptions.class.getClassLoader());
            int size = in.readInt();
            fileInfos = new ArrayList<>(size);
            // A size of 0 means no list was written, so nothing is read and an empty list results,
            // even if the saved list was null.
            if (size > 0) {
                in.readTypedList(fileInfos, FileInfo.CREATOR);
            }
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeByte((byte) (selectMode ? 1 : 0));
            dest.writeParcelable(viewOptions, flags);
            // A null list is written as size 0.
            final int size = fileInfos == null ? 0 : fileInfos.size();
            dest.writeInt(size);
            if (size > 0) {
                dest.writeTypedList(fileInfos);
            }
        }
    }

    /*
     * External callbacks.
     */

    /**
     * Acts as 'controller' callback.
     */
    public interface MediaListListener extends MediaListAdapter.MediaThumbnailLoader {
        /**
         * Callback to be executed in order to load the search List.
         *
         * @param callback handling the success and failure events
         */
        void loadData(@NonNull FileManager.Callback<List<FileInfo>> callback);

        /**
         * Callback invoked upon file selection from the List.
         *
         * @param file the selected file
         */
        void openFile(@NonNull FileInfo file);

        /**
         * Callback invoked upon folder selection from the List.
         *
         * @param folder the selected folder
         */
        void openFolder(@NonNull FileInfo folder);
    }

    /**
     * Select-Mode-Changes callback.
     */
    public interface MediaListSelectListener {
        /**
         * Callback invoked upon a Select-Mode change.
         *
         * @param selectMode the new Select-Mode state
         */
        void onSelectModeChanged(boolean selectMode);

        /**
         * Callback invoked upon a selecting/deselecting Boxes.
         */
        void onSelectionChanged();
    }

}
