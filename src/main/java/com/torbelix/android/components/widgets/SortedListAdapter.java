/*
 * Keeps a RecyclerView's items in a SortedList ordered by the given comparator, and passes each
 * change to the adapter through SortedListAdapterCallback. Subclasses supply the view holders and
 * the two equality checks that SortedList uses to spot moved and changed items. Changes go through
 * an editor that queues them as actions and runs them all inside one batched update on commit, so
 * the adapter gets merged notifications. View holders bind to items by position and can look up
 * their current item through the adapter.
 */
package com.torbelix.android.components.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;
import androidx.recyclerview.widget.SortedListAdapterCallback;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * A RecyclerView adapter over a list kept sorted by a comparator. Its items change through an
 * {@link Editor}: the changes are collected and applied together on {@link Editor#commit()}.
 *
 * @param <T> the item type
 */
public abstract class SortedListAdapter<T> extends RecyclerView.Adapter<SortedListAdapter.ViewHolder> {
    public final LayoutInflater inflater;
    public final Comparator<T> comparator;
    public final SortedList<T> sortedList;

    public SortedListAdapter(@NonNull Context context, @NonNull Class<T> itemClass,
                             @NonNull Comparator<T> comparator) {
        this.inflater = LayoutInflater.from(context);
        this.comparator = comparator;
        // The callback forwards order and equality questions to this adapter's comparator,
        // isSameItem and hasSameContents, and turns SortedList's inserts, removals, moves and
        // changes into the adapter's notify calls.
        this.sortedList = new SortedList<>(itemClass, new SortedListAdapterCallback<T>(this) {
            @Override
            public int compare(T a, T b) {
                return SortedListAdapter.this.comparator.compare(a, b);
            }

            @Override
            public boolean areContentsTheSame(T oldItem, T newItem) {
                return hasSameContents(oldItem, newItem);
            }

            @Override
            public boolean areItemsTheSame(T item1, T item2) {
                return isSameItem(item1, item2);
            }
        });
    }

    /**
     * Changes of the list, applied together on commit.
     */
    public interface Editor<T> {
        Editor<T> add(@NonNull T item);
        Editor<T> add(@NonNull List<T> items);
        Editor<T> remove(@NonNull T item);
        Editor<T> remove(@NonNull List<T> items);
        Editor<T> replace(int position, @NonNull T item);
        Editor<T> replaceAll(@NonNull List<T> items);
        Editor<T> removeAll();
        void commit();
    }

    /**
     * Picks items of the list.
     */
    public interface Filter<T> {
        boolean test(T item);
    }

    /**
     * A view holder bound to one item of the list.
     */
    public abstract static class ViewHolder<T> extends RecyclerView.ViewHolder {
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public abstract void bind(T item);

        /**
         * @return the item of the list this holder shows now, or null when it shows none.
         */
        @SuppressWarnings("unchecked")
        @Nullable
        public T getCurrentItem() {
            RecyclerView.Adapter<?> adapter = getBindingAdapter();
            int position = getBindingAdapterPosition();
            // Null when the holder is bound to some other adapter or has no position, for example
            // after its item was removed.
            if (!(adapter instanceof SortedListAdapter) || position == RecyclerView.NO_POSITION) {
                return null;
            }
            return (T) ((SortedListAdapter<?>) adapter).getItem(position);
        }
    }

    public Editor<T> edit() {
        return new ListEditor();
    }

    public T getItem(int position) {
        return sortedList.get(position);
    }

    @SuppressWarnings("unchecked")
    public int indexOf(Object item) {
        // SortedList finds the item with the comparator and returns -1
        // (SortedList.INVALID_POSITION) when it is not in the list.
        return sortedList.indexOf((T) item);
    }

    /**
     * @return the items the filter picks, in list order.
     */
    public List<T> filter(@NonNull Filter<T> filter) {
        // Returns a new list, empty when nothing is picked; changing it does not change the
        // adapter.
        List<T> result = new ArrayList<>();
        for (int i = 0; i < sortedList.size(); i++) {
            T item = sortedList.get(i);
            if (filter.test(item)) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * @return the first item the filter picks, or null.
     */
    @Nullable
    public T filterOne(@NonNull Filter<T> filter) {
        for (int i = 0; i < sortedList.size(); i++) {
            T item = sortedList.get(i);
            if (filter.test(item)) {
                return item;
            }
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return sortedList.size();
    }

    @NonNull
    @Override
    public final ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Final so that every holder is inflated with the adapter's one inflater; subclasses
        // implement the three-argument overload instead.
        return onCreateViewHolder(inflater, viewType, parent);
    }

    public abstract ViewHolder onCreateViewHolder(LayoutInflater inflater, int viewType, ViewGroup parent);

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(getItem(position));
    }

    /**
     * @return true when both stand for the same entry of the list.
     */
    public abstract boolean isSameItem(T item1, T item2);

    /**
     * @return true when both show the same data.
     */
    public abstract boolean hasSameContents(T item1, T item2);

    private class ListEditor implements Editor<T> {
        /**
         * Queued changes, kept in call order; nothing touches the list until commit runs them.
         */
        private final List<Runnable> actions = new ArrayList<>();

        @Override
        public Editor<T> add(@NonNull T item) {
            actions.add(() -> sortedList.add(item));
            return this;
        }

        @Override
        public Editor<T> add(@NonNull List<T> items) {
            // Copied now, so changes the caller makes to its list after this call do not alter the
            // queued action.
            List<T> copy = new ArrayList<>(items);
            actions.add(() -> sortedList.addAll(copy));
            return this;
        }

        @Override
        public Editor<T> remove(@NonNull T item) {
            actions.add(() -> sortedList.remove(item));
            return this;
        }

        @Override
        public Editor<T> remove(@NonNull List<T> items) {
            // Copied for the same reason as in the list add.
            List<T> copy = new ArrayList<>(items);
            actions.add(() -> {
                for (T item : copy) {
                    sortedList.remove(item);
                }
            });
            return this;
        }

        @Override
        public Editor<T> replace(int position, @NonNull T item) {
            actions.add(() -> {
                // The position is read when the action runs, after any earlier queued actions, and
                // the new item goes to its sorted place rather than the old position: in [a, c,
                // e], replace(1, f) removes c and f lands at index 2.
                sortedList.removeItemAt(position);
                sortedList.add(item);
            });
            return this;
        }

        @Override
        public Editor<T> replaceAll(@NonNull List<T> items) {
            // Copied for the same reason as in the list add.
            List<T> copy = new ArrayList<>(items);
            actions.add(() -> sortedList.replaceAll(copy));
            return this;
        }

        @Override
        public Editor<T> removeAll() {
            actions.add(sortedList::clear);
            return this;
        }

        @Override
        public void commit() {
            // Batching holds back the callback's notifications until endBatchedUpdates. The
            // finally block always ends the batch and empties the queue, even when an action
            // throws, so the editor can be reused and a second commit with nothing new does
            // nothing.
            sortedList.beginBatchedUpdates();
            try {
                for (Runnable action : actions) {
                    action.run();
                }
            } finally {
                sortedList.endBatchedUpdates();
                actions.clear();
            }
        }
    }
}
