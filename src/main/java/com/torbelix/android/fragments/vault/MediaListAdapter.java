/*
 * Displays vault files in a list or grid, choosing a row layout and view holder per item from the
 * view options given at construction. The same options pick the item comparator through
 * getComparator and, for time and type sorting, a Sectioning that groups rows under headers. Rows
 * are bound by a chain of view holders, each calling its parent's bind first and then adding name,
 * selection state, thumbnail or icon, date and size, or grid overlays. Clicks and long clicks go
 * to the MediaListClickListener with the row's adapter position and current item.
 */
package com.torbelix.android.fragments.vault;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torbelix.android.components.widgets.SectionedListAdapter;
import com.torbelix.android.components.widgets.SortedListAdapter;
import com.torbelix.android.core.R;
import com.torbelix.android.utils.TentaUtils;
import com.torbelix.android.vault.fileinfo.FileInfo;
import com.torbelix.android.vault.filemanager.FileManager;

import java.util.Comparator;

/**
 * Adapter for vault media lists of FileInfo items. Rendering depends on the MediaListViewOptions
 * passed to the constructor, which specify whether the list displays simple icons, detailed file
 * information, or a grid.
 * <p>
 * Additionally, the MediaListViewOptions parameters sortBy and sortDirection define the ordering
 * and sectioning of the list.
 * </p>
 */
public class MediaListAdapter extends SectionedListAdapter<FileInfo, Long> {
    /**
     * Needed after construction because DetailedViewHolder formats modification dates with this
     * context's locale date and time formats.
     */
    public final Context context;
    public final MediaListClickListener clickListener;
    public final MediaListViewOptions viewOptions;
    /**
     * May be null, in which case every icon row shows the static icon for the file type and no
     * thumbnail is ever requested.
     */
    public final MediaThumbnailLoader thumbnailLoader;

    // View item types
    public static final int TYPE_HEADER = -3;
    /**
     * Header and section view types are negative so they can never collide with the item view
     * types 0 to 5 returned by getItemViewType.
     */
    public static final int TYPE_SECTION_TYPE = -1;
    public static final int TYPE_SECTION_TIME = -2;

    /**
     * Chooses the row layout family in getItemViewType; DEFAULT_LIST has no case there and falls
     * into the exception branch.
     */
    public enum ViewAs {
        LIST,
        DETAILED_LIST,
        GRID,
        VAULT_GRID,
        DEFAULT_LIST,
    }

    /**
     * TIME and TIME_NOSECT share one comparator, but only TIME gets month sections; NAME, SIZE,
     * VAULT_ROOT_TYPE and TIME_NOSECT have no sectioning.
     */
    public enum SortBy {
        TIME,
        TYPE,
        NAME,
        SIZE,
        VAULT_ROOT_TYPE,
        TIME_NOSECT;
    }

    public enum SortDirection {
        ASCENDING,
        DESCENDING;
    }

    /**
     * Maps the display mode and the item to an item type that onCreateItemViewHolder must
     * understand. For example, GRID gives 5 for visual media (MediaGridViewHolder) and 3 for
     * anything else, and DETAILED_LIST gives 2 for folders so they get the folder layout.
     */
    @Override
    public int getItemViewType(@NonNull FileInfo item) {
        switch (viewOptions.viewAs) {
            case LIST:
                return 0;
            case DETAILED_LIST:
                return item.isFolder() ? 2 : 1;
            case GRID:
                return item.isVisualMedia() ? 5 : 3;
            case VAULT_GRID:
                return 4;
            default:
                throw new RuntimeException("Unhandled viewAs type!");
        }
    }

    /**
     * Types 0, 3 and 4 get plain icon holders, 1 and 2 detailed holders over different layouts,
     * and 5 the media grid holder whose type also makes MediaViewHolder.bind skip the selection
     * background.
     */
    @Override
    public MediaViewHolder onCreateItemViewHolder(
            @NonNull LayoutInflater inflater, @NonNull ViewGroup holder, int itemType) {
        switch (itemType) {
            case 0:
                return new MediaIconViewHolder(inflater
                        .inflate(R.layout.vault_list_item_simple, holder, false), true);
            case 1:
                return new DetailedViewHolder(inflater
                        .inflate(R.layout.vault_list_item_detailed, holder, false));
            case 2:
                return new DetailedViewHolder(inflater
                        .inflate(R.layout.vault_list_item_detailed_folder, holder, false));
            case 3:
                return new MediaIconViewHolder(inflater
                        .inflate(R.layout.vault_list_item_grid, holder, false), true);
            case 4:
                return new MediaIconViewHolder(inflater
                        .inflate(R.layout.vault_list_item_grid_vault, holder, false), true);
            case 5:
                return new MediaGridViewHolder(inflater
                        .inflate(R.layout.vault_list_item_grid_media, holder, false));
            default:
                throw new RuntimeException("Unhandled viewAs type!");
        }
    }

    /**
     * Create a new MediaListAdapter using the given custom options.
     * @param context           the Context
     * @param clickHandler      click event handler
     * @param viewOptions       list of display viewOptions to use
     * @param heading           optional heading
     * @param thumbnailLoader   optional thumbnail loader
     */
    public MediaListAdapter(@NonNull Context context, @NonNull MediaListClickListener clickHandler,
                            @NonNull MediaListViewOptions viewOptions, @Nullable Heading heading,
                            @Nullable MediaThumbnailLoader thumbnailLoader) {
        // The comparator and sectioning are built by static helpers because they must exist before
        // super runs, when no instance fields are set yet.
        super(context, getComparator(viewOptions), getSectioning(context, viewOptions), heading);
        this.context = context;
        clickListener = clickHandler;
        this.viewOptions = viewOptions;
        this.thumbnailLoader = thumbnailLoader;
    }

    // Comparator for sorting items by last modified time
    public static final Comparator<FileInfo> timeComparator =
            (item1, item2) -> item1.getModificationTime().compareTo(item2.getModificationTime());
    /**
     * A null name is treated as an empty string, which places it before every non-empty name;
     * letter case is ignored, so "b.jpg" and "B.jpg" compare equal.
     */
    public static final Comparator<FileInfo> nameComparator =
            (FileInfo item1, FileInfo item2) -> {
                String name1 = (item1.getName() == null) ? "" : item1.getName();
                String name2 = (item2.getName() == null) ? "" : item2.getName();
                return name1.compareToIgnoreCase(name2);
            };
    /**
     * Orders by size, smaller first, through the helper comparison of the two long values.
     */
    public static final Comparator<FileInfo> sizeComparator =
            (l, r) -> TentaUtils.compareLongs(l.getSize(), r.getSize());
    /**
     * Folders map to 0 and files to 1, so folder versus file gives -1 and the folder comes first;
     * two folders or two files give 0 and leave the decision to the next comparator.
     */
    public static final Comparator<FileInfo> folderFirstComparator =
            (mediaInfo, mediaInfo2) -> {
                int lhsIsMedia = mediaInfo.isFolder() ? 0 : 1;
                int rhsIsMedia = mediaInfo2.isFolder() ? 0 : 1;
                return lhsIsMedia - rhsIsMedia;
            };

    // Orders items by their type, folders last
    public static final Comparator<FileInfo> typeComparator =
            (item1, item2) -> typeRank(item1) - typeRank(item2);
    /**
     * Folders get values().length, one past the largest ordinal; with N types a folder ranks N
     * while any file ranks at most N-1, so folders sort after all files.
     */
    private static int typeRank(FileInfo item) {
        // Folders are a 'special value' and are always given the last rank
        switch (item.getType()) {
            case STANDARD_FOLDER:
            case EMPTY_FOLDER:
                return FileInfo.Type.values().length; // Folders are ranked last
            default:
                return item.getType().ordinal();
        }
    }

    /**
     * Builds the item ordering for the sort key. For TIME, NAME, SIZE and any other key without a
     * case, only the base comparator is reversed for DESCENDING and it is paired after
     * folderFirstComparator, which is never reversed.
     */
    public static Comparator<FileInfo> getComparator(@NonNull MediaListViewOptions viewOptions) {
        // Wrap a base comparator to obtain its inverse
        boolean isDescending = (viewOptions.sortDirection == SortDirection.DESCENDING);

        Comparator<FileInfo> base;
        Comparator<FileInfo> desc;
        switch (viewOptions.sortBy) {
            case TIME:
            case TIME_NOSECT:
                base = timeComparator;
                desc = isDescending ? TentaUtils.reverseComparator(base) : base;
                return new TentaUtils.CombinedComparator<>(folderFirstComparator, desc);
            case NAME:
                base = nameComparator;
                desc = isDescending ? TentaUtils.reverseComparator(base) : base;
                return new TentaUtils.CombinedComparator<>(folderFirstComparator, desc);
            // Type grouping here is left to TypeSectioning; items are ordered only by name and the
            // sort direction is not applied.
            case TYPE:
                return nameComparator;
            case SIZE:
                base = sizeComparator;
                desc = isDescending ? TentaUtils.reverseComparator(base) : base;
                return new TentaUtils.CombinedComparator<>(folderFirstComparator, desc);
            // Ranks by typeRank with name as the second comparator, so direction is ignored and
            // folders rank after every file type.
            case VAULT_ROOT_TYPE:
                return new TentaUtils.CombinedComparator<>(typeComparator, nameComparator);
            default:
                base = nameComparator;
                desc = isDescending ? TentaUtils.reverseComparator(base) : base;
                return new TentaUtils.CombinedComparator<>(folderFirstComparator, desc);
        }
    }

    /**
     * Returns null for every sort key except TIME and TYPE, so those lists have no section
     * headers.
     */
    private static Sectioning<FileInfo, Long> getSectioning(
            @NonNull Context context, @NonNull MediaListViewOptions viewOptions) {
        Sectioning<FileInfo, Long> sectioning;
        switch (viewOptions.sortBy) {
            case TIME:
                sectioning = new TimeSectioning(context, viewOptions.sortDirection);
                break;
            case TYPE:
                sectioning = new TypeSectioning(context, viewOptions.sortDirection);
                break;
            default:
                sectioning = null;
                break;
        }
        return sectioning;
    }

    /**
     * Identity is the file path, so an item whose other fields change keeps its row, and
     * areContentsTheSame then decides whether it is rebound.
     */
    @Override
    public final boolean areItemsTheSame(FileInfo item1, FileInfo item2) {
        return item1.getPath().equals(item2.getPath());
    }

    @Override
    public final boolean areContentsTheSame(FileInfo item1, FileInfo item2) {
        return item1.equals(item2);
    }

    /**
     * Custom viewholder class for media list items.
     */
    public class MediaViewHolder extends SortedListAdapter.ViewHolder<FileInfo> implements
            View.OnClickListener, View.OnLongClickListener {
        public final TextView nameView; // May be null
        public final View rowView;
        public final Drawable defaultBackground;
        /**
         * Only the default color of the tint list is used, so the selected background does not
         * change with the row's pressed or focused state.
         */
        public final int selectedColor;

        public MediaViewHolder(View rowView) {
            super(rowView);
            this.rowView = rowView;
            nameView = rowView.findViewById(R.id.tv_name);

            Context context = rowView.getContext();
            // Captured once so that deselecting a row restores the layout's own background after
            // setBackgroundColor replaced it.
            defaultBackground = rowView.getBackground();
            ColorStateList backgroundTintList = context.getResources()
                    .getColorStateList(com.torbelix.android.ui.R.color.bgtint_vault_item_select);
            selectedColor = backgroundTintList.getDefaultColor();

            rowView.setOnClickListener(this);
            rowView.setOnLongClickListener(this);
        }

        @Override
        public void bind(FileInfo item) {
            // Update selected view state and text
            boolean isGrid = (getItemViewType() == 5);
            // Type 5 rows show selection with an overlay check in MediaGridViewHolder, so they
            // keep their background and selected state untouched here.
            if (!isGrid) {
                itemView.setSelected(item.isSelected());

                // Selection affects background
                if (item.isSelected()) {
                    rowView.setBackgroundColor(selectedColor);
                } else {
                    rowView.setBackground(defaultBackground);
                }
            }
            if (nameView != null) {
                nameView.setText(item.getName());
            }
        }

        @Override
        public void onClick(View view) {
            // Reports the holder's current adapter position and item, not the values it had when
            // the listener was attached, so recycled rows report correctly.
            clickListener.itemClicked(getAdapterPosition(), getCurrentItem());
        }

        @Override
        public boolean onLongClick(View view) {
            return clickListener.itemLongClicked(getAdapterPosition(), getCurrentItem());
        }
    }

    public class MediaIconViewHolder extends MediaViewHolder {
        public final ImageView iconView;
        public final boolean selectable;
        /**
         * Cancel action for the thumbnail load started by the last bind; it is run and cleared on
         * the next bind so a recycled row does not keep an outstanding load for its previous item.
         */
        public Runnable pendingThumbnailCancel;

        public MediaIconViewHolder(View rowView, boolean selectable) {
            super(rowView);
            iconView = rowView.findViewById(R.id.iv_icon); // must be non-null
            this.selectable = selectable;
        }

        @Override
        public void bind(FileInfo item) {
            super.bind(item);

            if (pendingThumbnailCancel != null) {
                pendingThumbnailCancel.run();
                pendingThumbnailCancel = null;
            }

            // Selectable holders replace the icon with a check mark while selected; grid media
            // holders pass false and keep the thumbnail, showing selection through selectView
            // instead.
            if (selectable && item.isSelected()) {
                iconView.setImageResource(com.torbelix.android.ui.R.drawable.ic_check_circle);
            } else {
                if (thumbnailLoader != null && item.hasThumbnail()) {
                    // Clears the previous bitmap so a recycled row does not show the earlier
                    // item's thumbnail while this one loads; the callback is given this holder and
                    // the item.
                    iconView.setImageBitmap(null);
                    pendingThumbnailCancel =
                            thumbnailLoader.loadThumbnail(
                                    item, new ThumbnailLoadCallback(this, item));
                } else {
                    // ensure default
                    iconView.setImageResource(item.getType().getIconResource());
                }
            }
        }
    }

    public class DetailedViewHolder extends MediaIconViewHolder {
        public final TextView sizeView;
        public final TextView dateView;

        public DetailedViewHolder(View rowView) {
            super(rowView, true);
            sizeView = rowView.findViewById(R.id.tv_size);
            dateView = rowView.findViewById(R.id.tv_lastmodified);
        }

        @Override
        public final void bind(FileInfo item) {
            super.bind(item);

            dateView.setText(String.format("%s %s",
                    DateFormat.getDateFormat(context)
                            .format(item.getModificationTime()),
                    DateFormat.getTimeFormat(context)
                            .format(item.getModificationTime())));
            // Folders use their own layout and skip the size text, so only files get a formatted
            // size.
            if (!item.isFolder()) {
                sizeView.setText(TentaUtils.formatFileSize(item.getSize()));
            }
        }
    }

    /**
     * Used only for item type 5, visual media in GRID mode; it is built as non-selectable so the
     * thumbnail stays visible when the item is selected.
     */
    public class MediaGridViewHolder extends MediaIconViewHolder {
        public final ImageView selectView;
        public final ImageView playView;

        public MediaGridViewHolder(View rowView) {
            super(rowView, false);
            selectView = rowView.findViewById(R.id.iv_select);
            playView = rowView.findViewById(R.id.iv_play);
        }

        @Override
        public final void bind(FileInfo item) {
            super.bind(item);

            int checkVisible = item.isSelected() ? View.VISIBLE : View.GONE;
            selectView.setVisibility(checkVisible);

            // The play badge appears only for VIDEO_FILE items; every other type hides it with
            // GONE.
            int playVisible = item.getType() == FileInfo.Type.VIDEO_FILE ?
                    View.VISIBLE : View.GONE;
            playView.setVisibility(playVisible);
        }
    }

    /**
     * Holds the context and direction shared by the time and type sectionings; subclasses supply
     * the section key, header view type and header holder.
     */
    public static abstract class SectionBase
            implements Sectioning<FileInfo, Long> {
        public final Context context;
        public final SortDirection sortDirection;

        public SectionBase(Context context, SortDirection sortDirection) {
            this.context = context;
            this.sortDirection = sortDirection;
        }

        /**
         * A new comparator is created on each call, choosing ascending or descending Long key
         * order from the direction given at construction.
         */
        @Override
        public final Comparator<Long> getSectionComparator() {
            // Section keys are ordered according to the sort direction.
            return (sortDirection == SortDirection.ASCENDING) ?
                    new AscendingLongComparator() : new DescendingLongComparator();
        }
    }

    public static class TimeSectioning extends SectionBase {
        public TimeSectioning(Context context, SortDirection sortDirection) {
            super(context, sortDirection);
        }

        @Override
        public final Long getSection(FileInfo item) {
            // The section key is the item's modification month, so all files from one month fall
            // under one MonthYearHeadingHolder header.
            return item.getModificationMonth();
        }

        @Override
        public final int getViewType() {
            return TYPE_SECTION_TIME;
        }

        @Override
        public final SortedListAdapter.ViewHolder onCreateSectionViewHolder(
                LayoutInflater inflater, ViewGroup holder) {
            return new MonthYearHeadingHolder(inflater
                    .inflate(R.layout.vault_list_item_section, holder, false));
        }
    }

    // Sections items by high level type; folders form their own section
    public static class TypeSectioning extends SectionBase {

        public TypeSectioning(Context context, SortDirection sortDirection) {
            super(context, sortDirection);
        }

        @Override
        public final Long getSection(FileInfo item) {
            // Folders get key -1, below every high level type ordinal (0 or more), so the folder
            // section sits at the low end of the key order, first when ascending.
            return item.isFolder() ? -1L : (long) item.getHighLevelType().ordinal();
        }

        @Override
        public final int getViewType() {
            return TYPE_SECTION_TYPE;
        }

        @Override
        public final SortedListAdapter.ViewHolder onCreateSectionViewHolder(
                LayoutInflater inflater, ViewGroup holder) {
            return new HeaderViewHolder(this, inflater
                    .inflate(R.layout.vault_list_item_section, holder, false));
        }
    }

    /**
     * Interface for callbacks when a vault list item is clicked or long clicked.
     */
    public interface MediaListClickListener {
        /**
         * A cell item was clicked.
         * @param position the index of this item in the associated adapter
         */
        void itemClicked(int position, FileInfo item);

        /**
         * A cell item was long clicked.
         * @param position the index of this item in the associated adapter
         * @return true if this callback consumed the event
         */
        boolean itemLongClicked(int position, FileInfo item);
    }

    /**
     * The returned runnable is kept in MediaIconViewHolder.pendingThumbnailCancel and run when the
     * holder is rebound.
     */
    public interface MediaThumbnailLoader {
        /**
         * Load a thumbnail for the given file, delivered to the callback.
         * @param file      fileInfo of the target image
         * @param callback  delivery callback
         * @return          a runnable that cancels this loading task
         */
        @NonNull Runnable loadThumbnail(
                @NonNull FileInfo file, @NonNull FileManager.Callback<Bitmap> callback);
    }

    /**
     * View holder for section headings showing a label for the section key.
     */
    public abstract static class LabelViewHolder extends SortedListAdapter.ViewHolder<Long> {
        public final TextView labelView;

        public LabelViewHolder(View view) {
            super(view);
            labelView = view.findViewById(R.id.tv_label);
        }

        /**
         * The label text comes from the subclass's formatLabel for the section key, so each
         * heading holder only defines how a key becomes text.
         */
        @Override
        public final void bind(Long section) {
            labelView.setText(formatLabel(section));
        }

        public abstract String formatLabel(Long section);
    }
}
