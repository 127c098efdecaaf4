package com.torbelix.android.fragments.vault;

/**
 * Runnable to launch the swipe-refresh spinner.
 */
public final class ShowRefreshRunnable implements Runnable {
    /**
     * Constructor.
     *
     * @param listView list
     */
    public ShowRefreshRunnable(MediaListView listView) {
        this.listView = listView;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void run() {
        // This only sets refreshing to true. Nothing here turns the spinner off again.
        listView.swipeRefresh.setRefreshing(true);
    }

    public final MediaListView listView;
}
