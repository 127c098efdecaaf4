/*
 * A typed query is debounced through a main-looper Handler. Each edit sets hasPendingQuery and
 * restarts a 300 ms delay, after which fireQueryChanged clears the flag and passes the text to the
 * listener. Stepping to another match first flushes any pending query, so the listener always
 * hears the query change before the step. resetFind cancels any waiting search. When it clears the
 * input, it sets resetting so that its own text change does not schedule a search.
 */
package com.torbelix.android.components.overlays;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbelix.xwalk.refactor.XWalkFindListener;

/**
 * The browser's find-in-page bar: a query input, the match counter, previous/next and close buttons.
 * Typing runs the search after a short pause (Enter runs it at once, through {@link FindInPageKeyListener});
 * the engine's results come back through {@link #getXWalkFindListener()}.
 */
public class FindInPageBar extends LinearLayout {

    public interface FindInPageBarListener {
        void onFindInPageCloseClicked();

        void onFindInPageQueryChanged(String query);

        /**
         * forward is true from the down arrow and false from the up arrow.
         */
        void onFindInPageNextMatchClicked(boolean forward);
    }

    private static final long QUERY_DELAY_MS = 300L;

    private final EditText queryInput;
    private final TextView matchCount;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One fixed Runnable, so removeCallbacks cancels exactly the search that was posted.
     */
    private final Runnable queryRunnable = this::fireQueryChanged;
    private FindInPageBarListener findInPageBarListener;
    private boolean hasPendingQuery;
    /**
     * Set only while resetFind empties the input, so that programmatic change does not schedule a
     * search.
     */
    private boolean resetting;

    private final XWalkFindListener xWalkFindListener = new XWalkFindListener() {
        @Override
        public void onFindResultReceived(int activeMatchOrdinal, int numberOfMatches, boolean isDoneCounting) {
            // An empty query shows no counter at all, rather than 0/0.
            if (queryInput.getText().length() == 0) {
                matchCount.setText("");
            } else {
                // The ordinal is zero-based: the first of five matches shows 1/5, and no matches
                // shows 0/0.
                matchCount.setText((numberOfMatches == 0 ? 0 : activeMatchOrdinal + 1) + "/" + numberOfMatches);
            }
        }
    };

    public FindInPageBar(Context context) {
        this(context, null);
    }

    public FindInPageBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        queryInput = new EditText(context);
        queryInput.setSingleLine(true);
        queryInput.setInputType(InputType.TYPE_CLASS_TEXT);
        queryInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        queryInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (resetting) return;
                hasPendingQuery = true;
                // Removing before posting restarts the wait on each keystroke: typing abc quickly
                // sends one search for abc, 300 ms after the c.
                handler.removeCallbacks(queryRunnable);
                handler.postDelayed(queryRunnable, QUERY_DELAY_MS);
            }
        });
        queryInput.setOnKeyListener(new FindInPageKeyListener(this));
        // Zero width with weight 1 lets the input take the space that the counter and buttons
        // leave.
        addView(queryInput, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        matchCount = new TextView(context);
        addView(matchCount, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        addView(button(context, android.R.drawable.arrow_up_float, () -> nextMatch(false)));
        addView(button(context, android.R.drawable.arrow_down_float, () -> nextMatch(true)));
        // Only notifies the listener; the bar does not hide itself.
        addView(button(context, android.R.drawable.ic_menu_close_clear_cancel, () -> {
            if (findInPageBarListener != null) findInPageBarListener.onFindInPageCloseClicked();
        }));
    }

    private ImageButton button(Context context, int icon, Runnable action) {
        ImageButton button = new ImageButton(context);
        button.setImageResource(icon);
        button.setOnClickListener(v -> action.run());
        return button;
    }

    private void nextMatch(boolean forward) {
        // Flushes a typed but unsearched query, so the step moves through matches of the visible
        // text rather than the previous query.
        if (hasPendingQuery) fireQueryChanged();
        if (findInPageBarListener != null) findInPageBarListener.onFindInPageNextMatchClicked(forward);
    }

    public EditText getQueryInput() {
        return queryInput;
    }

    /** Whether the query typed has not been searched yet. */
    public boolean getHasPendingQuery() {
        return hasPendingQuery;
    }

    /** Searches the page for the current query now. */
    public void fireQueryChanged() {
        // Cancels a waiting delayed run, so text searched now is not searched a second time.
        handler.removeCallbacks(queryRunnable);
        hasPendingQuery = false;
        if (findInPageBarListener != null) findInPageBarListener.onFindInPageQueryChanged(queryInput.getText().toString());
    }

    public FindInPageBarListener getFindInPageBarListener() {
        return findInPageBarListener;
    }

    public void setFindInPageBarListener(FindInPageBarListener listener) {
        findInPageBarListener = listener;
    }

    public XWalkFindListener getXWalkFindListener() {
        return xWalkFindListener;
    }

    /**
     * isShown is true only when this view and all its ancestors are visible and it is attached to
     * a window.
     */
    public boolean isShowing() {
        return isShown();
    }

    /** Starts a new search: empty query and counter, input focused. */
    public void initFind() {
        resetFind(true);
        queryInput.requestFocus();
    }

    /** Drops the counter; clearQuery also empties the input, otherwise the kept query waits to be searched again. */
    public void resetFind(boolean clearQuery) {
        // Drops a search still waiting for the old text.
        handler.removeCallbacks(queryRunnable);
        // a query kept over a new page has not been searched there yet
        hasPendingQuery = !clearQuery && queryInput.getText().length() > 0;
        if (clearQuery) {
            // Brackets setText so that afterTextChanged ignores this change.
            resetting = true;
            queryInput.setText("");
            resetting = false;
        }
        matchCount.setText("");
    }
}
