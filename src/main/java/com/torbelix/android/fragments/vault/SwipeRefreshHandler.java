package com.torbelix.android.fragments.vault;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh of a vault list: hands the gesture to the list's refresh listener, or reloads
 * the list when none is set.
 */
class SwipeRefreshHandler implements SwipeRefreshLayout.OnRefreshListener {
    public final MediaListView listView;

    SwipeRefreshHandler(MediaListView listView) {
        this.listView = listView;
    }

    @Override
    public void onRefresh() {
        if (listView.refreshListener != null) {
            listView.refreshListener.onRefresh();
        } else {
            listView.reload(true, listView.fileSystem);
        }
    }
}
