// Stand-in for the browser engine's (Chromium) org.chromium.base.task.AsyncTask.
package org.chromium.base.task;

public abstract class AsyncTask<Result> {
    protected abstract Result doInBackground();

    protected void onPostExecute(Result result) {}

    /** Hands a finished task its result (posted as a Runnable by hub files). */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void b(AsyncTask task, Object result) {
        task.onPostExecute(result);
    }
}
