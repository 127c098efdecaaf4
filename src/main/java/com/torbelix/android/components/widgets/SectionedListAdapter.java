package com.torbelix.android.components.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * A {@link SortedListAdapter} implementation suited to use with lists of sectioned items.
 * <p>
 * With a {@link Sectioning} the regular items are grouped under section header items; with a
 * {@link Heading} a single header item is kept on top of the list.
 * <p>
 * Internally a map keeps track of the existing sections and how many regular items exist in each
 * section, so that section header items are added and removed together with their items.
 */
public abstract class SectionedListAdapter<D, S> extends SortedListAdapter<Object> {
    public final Sectioning<D, S> sectioning;
    public final Heading heading;

    public final DiffCallback diffCallback;
    /**
     * Only SectionedEditor changes this map. A section has a bucket exactly while its header item
     * is in the list, and the bucket's count must equal the number of its regular items in the
     * list.
     */
    public final HashMap<S, SectionedListAdapter<D, S>.SectionBucket>
            sections = new HashMap<>();

    /**
     * A header item in the dataset. Holds its section, or {@code null} for the heading item.
     * @param <S> the section type
     */
    public static class HeaderItem<S> {
        public final S value;
        /**
         * The value is null only for the heading item. equals is not overridden here.
         */
        public HeaderItem(S section) { this.value = section; }
    }

    /**
     * An implementation of this interface can be passed when creating an instance of this class.
     * An instance returned by {@link #getSectionComparator()} method is used when sorting the dataset.
     * @param <S> the section type related to the regular items.
     */
    public interface Sectioning<D, S> {
        @NonNull Comparator<S> getSectionComparator();
        @NonNull S getSection(@NonNull D item);
        @NonNull
        ViewHolder<S> onCreateSectionViewHolder(@NonNull LayoutInflater layoutInflater,
                                                @NonNull ViewGroup parent);
        /**
         * This following method <b>has to</b> return a different value than the view types
         * returned by the implementing logic of regular items.
         */
        int getViewType();
    }

    /**
     * An implementation of this interface can be passed when creating an instance of this class.
     * It provides the view of the single heading item on top of the list.
     */
    public interface Heading {
        @NonNull View onCreateHeaderView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent);

        /**
         * This following method <b>has to</b> return a different value than the view types
         * returned by the implementing logic of regular items.
         * If these values are in collision with those returned by {@link Sectioning#getViewType()}
         * which means in case the non-NULL values are used for constructor params, this method
         * <b>has to</b> also return a strictly unique value.
         */
        int getViewType();
    }

    public interface DiffCallback {
        boolean areItemsTheSame(Object first, Object second);
        boolean areContentsTheSame(Object first, Object second);
    }

    /**
     * Orders items by their section first. Within a section the header item comes before the
     * regular items, which are ordered by the given comparator.
     *
     * @param <D> normal item type
     * @param <S> section item type
     */
    @SuppressWarnings("WeakerAccess")
    public static class SectionComparator<D, S> implements Comparator<Object> {
        public final Sectioning<D, S> sectioning;
        public final Comparator<D> comparator;
        public final Comparator<S> sectionComparator;

        public SectionComparator(Sectioning<D, S> sectioning, Comparator<D> comparator) {
            this.sectioning = sectioning;
            this.sectionComparator = sectioning.getSectionComparator();
            this.comparator = comparator;
        }

        @SuppressWarnings("unchecked")
        @Override
        public final int compare(Object o1, Object o2) {
            // A header item carries its own section; a regular item's section comes from
            // getSection. Example with sections A before B: header A, a1, a2, header B, b1.
            boolean t1 = o1 instanceof HeaderItem, t2 = o2 instanceof HeaderItem;
            S sec1 = t1 ? (S) ((HeaderItem) o1).value : sectioning.getSection((D) o1);
            S sec2 = t2 ? (S) ((HeaderItem) o2).value : sectioning.getSection((D) o2);

            // Only the heading item, HeaderItem(null), has a null section, since getSection is
            // non-null. It therefore sorts before every section.
            if (sec1 == null && sec2 == null) {
                return 0;
            }
            if (sec1 == null) {
                return -1;
            }
            if (sec2 == null) {
                return 1;
            }

            int sComp = sectionComparator.compare(sec1, sec2);
            if (sComp != 0) {
                return sComp;
            }

            // Within one section the header comes first and two headers are equal; only then are
            // two regular items compared by the item comparator.
            if (t1 && t2) {
                return 0;
            }
            if (t1) {
                return -1;
            }
            if (t2) {
                return 1;
            }
            // Both are regular items of the same section.
            //noinspection unchecked
            return comparator.compare((D) o1, (D) o2);
        }
    }

    /**
     * Keeps the heading item before all regular items.
     */
    @SuppressWarnings("WeakerAccess")
    public static class HeadingComparator<D> implements Comparator<Object> {
        public final Comparator<D> comparator;

        public HeadingComparator(Comparator<D> comparator) {
            this.comparator = comparator;
        }

        @SuppressWarnings("unchecked")
        @Override
        public final int compare(Object o1, Object o2) {
            boolean t1 = o1 instanceof HeaderItem, t2 = o2 instanceof HeaderItem;
            // Assumes the list holds at most one header item, which is always placed first.
            if (t1) {
                return -1;
            }
            if (t2) {
                return 1;
            }
            // Both are regular items.
            return comparator.compare((D) o1, (D) o2);
        }
    }

    /**
     * Holds the header item of a section and how many regular items the section contains.
     */
    public class SectionBucket {

        public final S section;

        /**
         * The count of non-meta items under this section.
         */
        public int count;
        /**
         * One header instance per bucket; the same instance that was added is the one removed
         * later.
         */
        public final HeaderItem<S> headerItem;

        @SuppressWarnings("unchecked")
        public SectionBucket(S item) {
            this.section = item;
            this.headerItem = new SectionedListAdapter.HeaderItem<>(item);
            count = 0;
        }
    }

    /**
     * When both sectioning and heading are given, sectioning wins for the comparator, diff
     * callback and editor. The heading item still sorts first because its section is null.
     */
    public SectionedListAdapter(@NonNull Context context,
                                @NonNull Comparator<D> comparator,
                                @Nullable Sectioning<D, S> sectioning,
                                @Nullable Heading heading) {
        //noinspection unchecked
        super(context, Object.class, sectioning != null
                ? new SectionComparator<>(sectioning, comparator)
                : heading != null
                    ? new HeadingComparator<>(comparator)
                    : ((Comparator<Object>) comparator));
        diffCallback = sectioning != null
                ? new SectionedDiffCallback()
                : heading != null
                    ? new HeadingDiffCallback()
                    : new DefaultDiffCallback();
        this.sectioning = sectioning;
        this.heading = heading;

        if (heading != null) {
            // Goes through super.edit() because edit() on this class throws; the list therefore
            // starts with the single heading item.
            super.edit().add(new HeaderItem<>(null)).commit();
        }
    };

    /**
     * Not supported here; editing goes through {@link #beginEdit()}.
     */
    @Override
    public Editor<Object> edit() {
        // Direct editing would bypass the section buckets, leaving header items and counts out of
        // step with the list.
        throw new UnsupportedOperationException();
    }

    @SuppressWarnings("unchecked")
    public Editor<D> beginEdit() {
        // The editor is chosen in the same precedence as the comparator: sectioning, then heading,
        // then the plain delegate.
        return sectioning != null
                ? new SectionedEditor(super.edit())
                : heading != null
                    ? new HeadingEditor(super.edit())
                    : (Editor<D>) super.edit();
    }

    @Override
    public final boolean isSameItem(Object item1, Object item2) {
        return diffCallback.areItemsTheSame(item1, item2);
    }

    @Override
    public final boolean hasSameContents(Object item1, Object item2) {
        return diffCallback.areContentsTheSame(item1, item2);
    }

    /**
     * Called during {@linkplain #isSameItem(Object, Object)} if and only if both items are <b>NOT</b>
     * instances of {@linkplain HeaderItem}. Meaning that this callback is only used to compare one
     * regular item D to another regular item.
     * @param first the old item under inspection
     * @param second the new item under inspection
     * @return true if both items are the same.
     */
    public abstract boolean areItemsTheSame(D first, D second);

    /**
     * Called during {@linkplain #hasSameContents(Object, Object)} if and only if both items are <b>NOT</b>
     * instances of {@linkplain HeaderItem}. Meaning that this callback is only used to compare one
     * regular item D with another regular item.
     * @param first the old item under inspection
     * @param second the new item under inspection
     * @return true if both items contain the same data.
     */
    public abstract boolean areContentsTheSame(D first, D second);

    /**
     * This method lets the creation of custom {@link ViewHolder} instances.
     * @param inflater the layout inflater from the parent {@link ViewGroup}
     * @param parent the parent view
     * @param viewType the determined view type based on {@link #getItemViewType(Object)}
     * @return a {@linkplain ViewHolder} instance.
     */
    public abstract ViewHolder onCreateItemViewHolder(LayoutInflater inflater,
                                                      ViewGroup parent,
                                                      int viewType);

    /**
     * A method that allows item-based custom view type determination.
     * @param item the target item.
     * @return a usable view type that prevents collisions (custom) or hard checks during
     * {@linkplain #onCreateItemViewHolder(LayoutInflater, ViewGroup, int)} counterpart call.
     */
    public int getItemViewType(D item) {
        return 0;
    }

    @SuppressWarnings("unchecked")
    @Override
    public int getItemViewType(int position) {
        final Object item = getItem(position);
        if (item instanceof HeaderItem) {
            // A null value marks the heading item. A section header uses the sectioning view type,
            // or 1 when there is no sectioning.
            return  ((HeaderItem<S>) item).value == null
                    ? heading.getViewType()
                    : sectioning == null ? 1 : sectioning.getViewType();
        }
        return getItemViewType((D) item);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final SortedListAdapter.ViewHolder onCreateViewHolder(LayoutInflater inflater,
                                                                 int viewType, ViewGroup parent) {
        // The heading type is checked before the section type, so if the two collide every section
        // header would get a heading view; hence the uniqueness rule on getViewType.
        if (heading != null && viewType == heading.getViewType()) {
            return new HeaderViewHolder(heading.onCreateHeaderView(inflater, parent));
        } else if (sectioning != null && viewType == sectioning.getViewType()) {
            return sectioning.onCreateSectionViewHolder(inflater, parent);
        } else {
            //noinspection unchecked
            return onCreateItemViewHolder(inflater, parent, viewType);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Object item = getItem(position);
        // The heading item is never bound; its view is built entirely by onCreateHeaderView.
        if (item instanceof HeaderItem) {
            final Object value = ((HeaderItem) item).value;
            if (value != null) {
                //noinspection unchecked
                holder.bind(value);
            }
        } else {
            holder.bind(item);
        }
    }

    /**
     * Returns the regular item on the given position.
     * Note, that if a sectioned/header item is on the given position we will return {@code NULL}!
     * @param position the position of the target item
     * @return the found item (of type D) or {@code NULL}
     */
    @Nullable
    public D getRegularItem(int position) {
        final Object item = getItem(position);
        //noinspection unchecked
        return item instanceof HeaderItem ? null : (D) item;
    }

    /**
     * Used to get the index of a section's header item.
     * @param section the target section/key.
     * @return the index of the target, or -1 if the section is not present.
     */
    @SuppressWarnings("unchecked")
    public int indexOfSection(@NonNull S section) {
        // Returns -1 once the last item of the section has been removed, since its header goes
        // with it.
        final Object item = filterOne(new SectionFilter(section));
        return item != null ? indexOf(item) : -1;
    }

    /**
     * An {@linkplain Editor} that adds and removes the section header items together with the
     * regular items of their sections.
     */
    public class SectionedEditor implements Editor<D> {
        public final Editor delegate;

        public SectionedEditor(Editor delegate) {
            this.delegate = delegate;
        }

        /**
         * The header is added only with the first item of a new section. Adding the same item
         * twice still raises the count twice.
         */
        public final Editor<D> add(@NonNull D item) {
            if (sectioning == null) {
                return this;
            }
            final S section = sectioning.getSection(item);
            SectionBucket sb = sections.get(section);
            if (sb == null) {
                sb = new SectionBucket(section);
                sections.put(section, sb);
                delegate.add(sb.headerItem);
            }
            sb.count++;
            delegate.add(item);
            return this;
        }

        @Override
        public final Editor<D> add(@NonNull List<D> items) {
            if (sectioning == null) {
                return this;
            }
            // Sorts the caller's list in place. The cached bucket is reused while consecutive
            // items share a section and is looked up again otherwise, so an unsorted run only
            // costs extra lookups.
            Collections.sort(items, comparator);
            S lastSection = null, sec;
            SectionBucket sb = null;
            for (D item : items) {
                sec = sectioning.getSection(item);
                // A null sb forces the lookup for the first item. Sections must be non-null
                // because equals is called on them.
                if (sb == null || !sec.equals(lastSection)) {
                    lastSection = sec;
                    sb = sections.get(sec);
                    if (sb == null) {
                        sb = new SectionBucket(sec);
                        sections.put(sec, sb);
                        delegate.add(sb.headerItem);
                    }
                }
                sb.count++;
                delegate.add(item);
            }
            return this;
        }

        public final Editor remove(@NonNull D item) {
            if (sectioning == null) {
                return this;
            }
            final S section = sectioning.getSection(item);
            SectionBucket sb = sections.get(section);
            // An item whose section has no bucket is ignored and not removed from the delegate.
            if (sb == null) {
                return this;
            }
            sb.count--;
            delegate.remove(item);
            // The header goes out together with the last regular item of its section, and the
            // bucket is dropped so a later add creates a fresh header.
            if (sb.count == 0) {
                delegate.remove(sb.headerItem);
                sections.remove(section);
            }
            return this;
        }

        @Override
        public final Editor<D> remove(@NonNull List<D> items) {
            if (sectioning == null) {
                return this;
            }
            Collections.sort(items, comparator);
            S sec, lastSection = null;
            SectionBucket sb = null;
            // Walks the sorted list from the end. Items of sections without a bucket are skipped,
            // as in the single-item remove.
            for (int i = items.size() - 1; i >= 0; i--) {
                D item = items.get(i);
                sec = sectioning.getSection(item);
                if (sb == null || !sec.equals(lastSection)) {
                    lastSection = sec;
                    sb = sections.get(sec);
                }
                if (sb != null) {
                    sb.count--;
                    delegate.remove(item);
                    if (sb.count == 0) {
                        delegate.remove(sb.headerItem);
                        sections.remove(sec);
                    }
                }
            }
            return this;
        }

        @Override
        public final void commit() {
            delegate.commit();
        }

        @SuppressWarnings("unchecked")
        @Override
        public final Editor replace(int position, @NonNull D item) {
            //noinspection unchecked
            remove((D) getItem(position));
            add(item);
            return this;
        }

        @SuppressWarnings("unchecked")
        @Override
        public final Editor<D> replaceAll(@NonNull List<D> items) {
            // Items picked by the filter are removed and items not yet present, where indexOf is
            // below 0, are added. Items already present stay in place and are not removed and
            // re-added.
            final ListContainsFilter filter = new ListContainsFilter(items);
            final List obsolete = SectionedListAdapter.this.filter(filter);
            final List<D> newer = new ArrayList<>();
            for (D item : items) {
                final int idx = indexOf(item);
                if (idx < 0) {
                    newer.add(item);
                }
            }
            remove(obsolete);
            add(newer);
            return this;
        }

        public final Editor<D> removeAll() {
            // Buckets are cleared together with the delegate so counts restart at zero; the
            // heading item is put back when configured.
            sections.clear();
            delegate.removeAll();
            if (heading != null) {
                delegate.add(new HeaderItem(null));
            }
            return this;
        }
    }

    /**
     * An {@linkplain Editor} that puts the heading item back after {@link #removeAll()}.
     */
    public class HeadingEditor implements Editor<D> {
        public final Editor delegate;

        public HeadingEditor(Editor delegate) {
            this.delegate = delegate;
        }

        public final Editor<D> add(@NonNull D item) {
            delegate.add(item);
            return this;
        }

        @Override
        public final Editor<D> add(@NonNull List<D> items) {
            delegate.add(items);
            return this;
        }

        public final Editor remove(@NonNull D item) {
            delegate.remove(item);
            return this;
        }

        @Override
        public final Editor<D> remove(@NonNull List<D> items) {
            delegate.remove(items);
            return this;
        }

        @Override
        public final void commit() {
            delegate.commit();
        }

        @Override
        public final Editor replace(int position, @NonNull D item) {
            delegate.replace(position, item);
            return this;
        }

        @Override
        public final Editor<D> replaceAll(@NonNull List<D> items) {
            delegate.replaceAll(items);
            return this;
        }

        public final Editor<D> removeAll() {
            delegate.removeAll();
            // Keeps the heading item in the list after every removeAll.
            delegate.add(new HeaderItem(null));
            return this;
        }
    }

    public class DefaultDiffCallback implements DiffCallback {
        @Override
        public final boolean areItemsTheSame(Object oldItem, Object newItem) {
            return SectionedListAdapter.this.areItemsTheSame((D) oldItem, (D) newItem);
        }

        @Override
        public final boolean areContentsTheSame(Object oldItem, Object newItem) {
            return SectionedListAdapter.this.areContentsTheSame((D) oldItem, (D) newItem);
        }
    }

    public class HeadingDiffCallback implements DiffCallback {
        @Override
        public final boolean areItemsTheSame(Object oldItem, Object newItem) {
            // A header paired with anything counts as the same item, and areContentsTheSame then
            // decides whether it changed.
            if ((oldItem instanceof HeaderItem) || (newItem instanceof HeaderItem)) {
                return true;
            }

            //noinspection unchecked
            return SectionedListAdapter.this.areItemsTheSame((D) oldItem, (D) newItem);
        }

        @Override
        public final boolean areContentsTheSame(Object oldItem, Object newItem) {
            boolean oldIsHeader = (oldItem instanceof HeaderItem);
            boolean newIsHeader = (newItem instanceof HeaderItem);
            if (oldIsHeader && newIsHeader) {
                // Exploiting assumption of one header per list.
                return true;
            }
            if (oldIsHeader || newIsHeader) {
                // A header and a regular item never have the same contents.
                return false;
            }
            return SectionedListAdapter.this.areContentsTheSame((D) oldItem, (D) newItem);
        }
    }

    public class SectionedDiffCallback implements DiffCallback {
        @Override
        public final boolean areItemsTheSame(Object oldItem, Object newItem) {
            return oldItem instanceof HeaderItem || newItem instanceof HeaderItem
                    // Any pair that involves a header item counts as the same item.
                    ? true : SectionedListAdapter.this.areItemsTheSame((D) oldItem, (D) newItem);
        }

        @Override
        public final boolean areContentsTheSame(Object oldItem, Object newItem) {
            boolean oldIsHeader = (oldItem instanceof HeaderItem);
            boolean newIsHeader = (newItem instanceof HeaderItem);
            if (oldIsHeader && newIsHeader) {
                // Headers have the same contents when their sections are equal.
                //noinspection unchecked
                S oldSection = ((HeaderItem<S>) oldItem).value;
                //noinspection unchecked
                S newSection = ((HeaderItem<S>) newItem).value;
                // The reference check also covers two heading items, which both have a null
                // section.
                if (oldSection == newSection) {
                    return true;
                }
                if (oldSection == null || newSection == null) {
                    return false;
                }
                return oldSection.equals(newSection);
            }
            if (oldIsHeader || newIsHeader) {
                // A header and a regular item never have the same contents.
                return false;
            }
            return SectionedListAdapter.this.areContentsTheSame((D) oldItem, (D) newItem);
        }
    }
}
