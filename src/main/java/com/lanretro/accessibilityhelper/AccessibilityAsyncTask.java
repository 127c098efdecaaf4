/*
 * Runs background work on one shared executor and records each started task in a static list
 * capped at 512. executeOnExecutor adds a task after starting it, and onPostExecute or either
 * onCancelled removes it. clearAllTasks cancels every listed task, empties the list and shuts the
 * executor down. Subclasses implement executeInBackground.
 */
package com.lanretro.accessibilityhelper;

import android.os.AsyncTask;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;

import com.lanretro.symlog.SymLog;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Implementation of {@link AsyncTask} which limits number of outstanding tasks to a known limit.
 */
public abstract class AccessibilityAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    private static final String TAG = "AccessibilityAsyncTask";
    private static final int THREAD_TASK_LIMIT = 512;
    public static final ArrayList runningTasks = new ArrayList();

    public static void clearAllTasks() {
        Iterator iter = runningTasks.iterator();
        while (iter.hasNext()) {
            AsyncTask task = (AsyncTask) iter.next();
            task.cancel(true);
        }
        runningTasks.clear();
        AccessibilityTaskExecutor.release();
    }

    @Override
    public final void onCancelled(Object o) {
        super.onCancelled((Result) o);
        runningTasks.remove(this);
    }

    @Override
    public final void onCancelled() {
        super.onCancelled();
        runningTasks.remove(this);
    }

    @Override
    public final void onPostExecute(Object o) {
        super.onPostExecute((Result) o);
        runningTasks.remove(this);
    }

    @Nullable
    public abstract Result executeInBackground();

    @SafeVarargs
    @MainThread
    public final AsyncTask<Params, Progress, Result> executeOnExecutor(Params... params) {
        // Once 512 tasks are listed, the call returns this task without starting it.
        if (runningTasks.size() > THREAD_TASK_LIMIT - 1) {
            SymLog.i(TAG, "Ignoring executeOnExecutor for hitting limit of " + THREAD_TASK_LIMIT);
            return this;
        }
        super.executeOnExecutor(AccessibilityTaskExecutor.get(), params);
        // Added only after a successful start; the completion and cancellation callbacks remove
        // it.
        runningTasks.add(this);
        return this;
    }

    @Nullable
    @Override
    public final Result doInBackground(Params... params) {
        try {
            return executeInBackground();
        } catch (final IllegalStateException le) {
            SymLog.e(TAG, "failed to execute background task", le);
        } catch (final SecurityException se) {
            SymLog.e(TAG, "failed to execute background task", se);
        } catch (final NullPointerException ne) {
            SymLog.e(TAG, "failed to execute background task", ne);
        }
        // Only the three listed exceptions are caught. After one of them the task cancels itself,
        // so onCancelled runs instead of onPostExecute and still removes it from the list.
        cancel(true);
        return null;
    }
}
