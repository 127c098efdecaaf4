/*
 * Turns ping parameter maps into WorkManager jobs run by PingWorker: insertPing appends an insert
 * job to a unique chain, and enqueueUploadPing adds at most one unique upload job once the task
 * table has rows. Each request's WorkInfo is fetched through a future whose listener runs on the
 * main thread, and that listener attaches a forever LiveData observer to the request. The
 * uploadWork field is shared state: observers keep it set to the latest upload WorkInfo and clear
 * it when the job finishes, and enqueueUploadPing reads it to decide between cancelling and
 * enqueuing. On construction, unfinished jobs under both unique names are observed again.
 */
package com.lanretro.ping;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.common.util.concurrent.ListenableFuture;
import com.lanretro.symlog.SymLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

class PingController {

   /**
    * Holds the application context rather than the one passed in, and is used for every
    * WorkManager, database and preferences lookup.
    */
   final Context context;
   /**
    * Latest known WorkInfo of the pending upload job, or null when none is tracked.
    * observeUploadWork and UploadWorkObserver write it, and enqueueUploadPing reads it to choose
    * between cancelling and enqueuing.
    */
   WorkInfo uploadWork;

   /**
    * PingFactory.getController throws IllegalStateException while this is null.
    */
   static PingController instance;

   /**
    * Runs each command by posting it to the main looper, so future listeners and their
    * observeForever calls run on the main thread, which observeForever requires.
    */
   static class MainThreadExecutor implements Executor {
      @Override
      public void execute(Runnable command) {
         new Handler(Looper.getMainLooper()).post(command);
      }
   }

   PingController(Context context) {
      // obtain the application context
      this.context = context.getApplicationContext();

      uploadWork = null;

      // observe pending ping upload work
      ListenableFuture<List<WorkInfo>> workFuture = WorkManager.getInstance(this.context)
              .getWorkInfosForUniqueWork("Ping_Upload_Task");
      // The dispatcher runs once the list is ready and observes any job under this unique name
      // that is not yet finished, which restores uploadWork for a job enqueued earlier.
      workFuture.addListener(new WorkListDispatcher(this, workFuture, "Ping_Upload_Task"),
              new MainThreadExecutor());

      // observe pending ping insert work
      ListenableFuture<List<WorkInfo>> insertionWorkFuture = WorkManager.getInstance(this.context)
              .getWorkInfosForUniqueWork("Ping_Insert_Task");
      insertionWorkFuture.addListener(new WorkListDispatcher(this, insertionWorkFuture, "Ping_Insert_Task"),
              new MainThreadExecutor());
   }

   /**
    * Enqueues a task that will insert a new row into the database containing {@code params}
    * serialized as a query string.
    *
    * @param urgencyType whether this is an urgent or nonurgent ping.
    */
   void insertPing(Map<String, String> params, boolean urgencyType) {

      SymLog.d("PingController", "Received insertPing request");

      String queryString;

      try {

         StringBuilder sb = new StringBuilder();
         // Counts emitted pairs so that '&' goes only between pairs, and skipped entries do not
         // advance it. Example: entries a=1, MID=x, b="2 3" in that order yield a=1&b=2+3.
         int index = 0;
         for (Map.Entry<String, String> entry : params.entrySet()) {
            String key = entry.getKey();

            // Skip entries with a null key or value
            if (key == null || entry.getValue() == null) {
               SymLog.e("PingController", "Ignore invalid key: " + key);
               continue;
            }

            // The MID parameter is not part of the stored ping data
            if (key.equalsIgnoreCase("MID")) {
               continue;
            }

            if (index++ != 0) {
               sb.append('&');
            }

            sb.append(URLEncoder.encode(key, "UTF-8")).append('=').append
                    (URLEncoder.encode(entry.getValue(), "UTF-8"));
         }

         // An empty or fully skipped map yields an empty string, which is not null and is still
         // enqueued for insertion.
         queryString = sb.toString();

      } catch (UnsupportedEncodingException e) {

         SymLog.e("PingController", "Could not encode ping data due to unsupported encoding : " +
                 e.getMessage());

         // Null marks the failure so the branch below logs instead of enqueuing, and any partly
         // built string is discarded.
         queryString = null;

      }

      if (queryString == null) {

         SymLog.e("PingController", "Cannot insert ping in database due to problems while " +
                 "encoding");

      } else {

         WorkManager workManager = WorkManager.getInstance(this.context);

         Data.Builder builder = new Data.Builder();

         /*
          * The execution task is determined here by including the type of task in the data which
          * is then fed to PingWorker (see the OneTimeWorkRequest.Builder() calls below). This
          * way a single PingWorker implementation handles all the work.
          */
         Data data = builder.putString("Ping_Task", "Ping_Insert_Task")
                 .putString("Ping_EncodedPingData", queryString)
                 .putBoolean("Ping_UrgencyType", urgencyType)
                 .build();

         OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(PingWorker.class)
                 .setInputData(data)
                 .build();

         SymLog.d("PingController", "attempting enqueue of insertPing task");
         // APPEND chains this request after any unfinished insert under the same unique name, so
         // inserts run one at a time in call order.
         workManager.enqueueUniqueWork("Ping_Insert_Task",  ExistingWorkPolicy.APPEND,
                 request);

         // The id is known as soon as the request is built. InsertWorkListener then observes the
         // request and triggers an upload check when it succeeds.
         UUID insertWorkId = request.getId();
         InsertWorkListener listener = new InsertWorkListener(this, insertWorkId);
         ListenableFuture<WorkInfo> future = WorkManager.getInstance(context)
                 .getWorkInfoById(insertWorkId);
         future.addListener(new WorkInfoFutureCallback(future, listener), new MainThreadExecutor());

      }
   }

   /**
    * Enqueues a task that uploads a ping to the ping server.
    *
    * @param urgencyType whether this is an urgent or nonurgent ping.
    */
   void enqueueUploadPing(boolean urgencyType) {

      SymLog.d("PingController", "Received enqueue request");

      PingDatabase database = PingFactory.getDatabase(this.context);

      SQLiteDatabase db = null;
      Cursor cursor = null;
      // Stays -1 if the query throws, and the check below treats that like an empty table.
      short pendingPings = -1;

      try {
         db = database.helper.getReadableDatabase();
         // EXISTS returns one row holding 1 or 0, so moveToNext has a row to read.
         cursor = db.rawQuery("SELECT EXISTS(SELECT 1 FROM task)", null);
         cursor.moveToNext();
         pendingPings = cursor.getShort(0);
      } catch (SQLiteException e) {
         SymLog.e("PingDatabase", "An exception was thrown: " + e.getMessage(), e);
      } finally {
         if (cursor != null) {
            cursor.close();
         }
         if (db != null) {
            db.close();
         }
      }

      // Only an exact 1 means pending rows. A 0, or the -1 error value, skips enqueuing entirely.
      if (pendingPings != 1) {
         SymLog.d("PingController", "no need to enqueue upload task as database is empty");
      } else {
         SymLog.d("PingController", "found pending pings");

         WorkManager workManager = WorkManager.getInstance(this.context);

         WorkInfo uploadWork = this.uploadWork;

         // An upload job is already tracked, so no second one is enqueued. The only possible
         // action is to cancel it, after which UploadWorkObserver sees CANCELLED and enqueues
         // again as urgent.
         if (uploadWork != null) {

            boolean containsTag = uploadWork.getTags().contains("ping.upload_work.non_urgent");
            // A RUNNING job is left alone, while a job still waiting may be cancelled.
            boolean isCancellable =
                    uploadWork.getState() != WorkInfo.State.RUNNING;

            // Example: an urgent request while a queued non-urgent job waits for Wi-Fi cancels
            // that job. A non-urgent request, or an urgent one facing a running or already urgent
            // job, changes nothing.
            if (urgencyType && containsTag && isCancellable) {
               SymLog.d("PingController", "cancelling existing non-running non-urgent upload " +
                       "work, as urgent work has been requested");
               workManager.cancelWorkById(uploadWork.getId());
            }

         } else {

            Data.Builder builder = new Data.Builder();

            /*
             * The execution task is determined here by including the type of task in the data which
             * is then fed to PingWorker (see the OneTimeWorkRequest.Builder() calls below). This
             * way a single PingWorker implementation handles all the work.
             */
            Data data = builder.putString("Ping_Task", "Ping_Upload_Task").build();

            OneTimeWorkRequest.Builder requestBuilder =
                    new OneTimeWorkRequest.Builder(PingWorker.class)
                            .setInputData(data);

            Constraints.Builder constraintsBuilder = new Constraints.Builder();

            SymLog.v("PingController", "Building constraints for ping task");

            // Urgent uploads need only some connection and ignore the stored Wi-Fi, roaming and
            // battery preferences.
            if (urgencyType) {
               constraintsBuilder.setRequiredNetworkType(NetworkType.CONNECTED);

               // Urgent work does not wait for the battery to be not low.
               constraintsBuilder.setRequiresBatteryNotLow(false);
            }
            else {

               // Non-urgent constraints come from the values written by PingPreferences.setConfig,
               // and each defaults to false when unset.
               PingPreferences preferences = new PingPreferences(this.context);
               PingConfig.Builder configBuilder = new PingConfig.Builder();
               SharedPreferences sharedPreferences = preferences.preferences;

               PingConfig config = configBuilder
                       .setWifiOnly(sharedPreferences.getBoolean("Ping_WifiOnly", false))
                       .setRequiresNotRoaming(sharedPreferences.getBoolean("Ping_RequiresNotRoaming", false))
                       .setRequiresBatteryNotLow(sharedPreferences.getBoolean("Ping_RequiresBatteryNotLow", false))
                       .build();

               // Only one network type can be set, so Wi-Fi-only wins over not-roaming. With both
               // flags false, any connection suffices.
               if (config.wifiOnly) {
                  SymLog.d("PingController", "Setting unmetered network constraint");
                  constraintsBuilder.setRequiredNetworkType(NetworkType.UNMETERED);
               } else if (config.requiresNotRoaming) {
                  SymLog.d("PingController", "Setting not roaming network constraint");
                  constraintsBuilder.setRequiredNetworkType(NetworkType.NOT_ROAMING);
               } else {
                  SymLog.d("PingController", "Setting any network constraint");
                  constraintsBuilder.setRequiredNetworkType(NetworkType.CONNECTED);
               }

               SymLog.d("PingController", "Setting battery constraint");
               constraintsBuilder.setRequiresBatteryNotLow(config.requiresBatteryNotLow);

            }

            requestBuilder.setConstraints(constraintsBuilder.build());

            // The cancel check above looks for the non-urgent tag on a tracked job.
            requestBuilder.addTag((urgencyType) ? "ping.upload_work.urgent" :
                    "ping.upload_work.non_urgent");

            // Start with a 5s delay.
            requestBuilder.setInitialDelay(5000, TimeUnit.MILLISECONDS);

            // On the first failure, back-off for 10 seconds, increasing exponentially afterwards.
            requestBuilder.setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 10000, TimeUnit.MILLISECONDS);

            // With the 10 s exponential backoff, retries wait about 10 s, then 20 s, then 40 s,
            // and so on.
            OneTimeWorkRequest request = requestBuilder.build();
            SymLog.d("PingController", "attempting enqueue of uploadPing task");
            // KEEP leaves any unfinished job already under this name in place and drops this new
            // request.
            workManager.enqueueUniqueWork("Ping_Upload_Task",  ExistingWorkPolicy.KEEP,
                    request);

            UUID uploadWorkId = request.getId();
            UploadWorkListener listener = new UploadWorkListener(this);
            ListenableFuture<WorkInfo> future = WorkManager.getInstance(context)
                    .getWorkInfoById(uploadWorkId);
            future.addListener(new WorkInfoFutureCallback(future, listener), new MainThreadExecutor());
         }
      }
   }

   /**
    * Stores workInfo as the tracked upload job before attaching the observer, so enqueueUploadPing
    * sees it before the first LiveData update. It must run on the main thread because of
    * observeForever.
    */
   static void observeUploadWork(PingController pingController, WorkInfo workInfo) {
      SymLog.d("PingController", "Adding upload work observer : " + workInfo.toString());
      pingController.uploadWork = workInfo;
      final LiveData<WorkInfo> uploadWorkLiveData
              = WorkManager.getInstance(pingController.context).getWorkInfoByIdLiveData(workInfo.getId());
      uploadWorkLiveData.observeForever(new UploadWorkObserver(pingController, workInfo, uploadWorkLiveData));
   }

   /**
    * Unlike the upload path, no WorkInfo is stored here, and the observer alone decides what
    * happens when the insert ends.
    */
   static void observeInsertWork(PingController pingController, UUID workId) {
      SymLog.d("PingController", "Adding insertion work observer : " + workId.toString());
      final LiveData<WorkInfo> insertWorkLiveData = WorkManager.getInstance(pingController.context)
              .getWorkInfoByIdLiveData(workId);
      insertWorkLiveData.observeForever(new InsertWorkObserver(pingController, workId, insertWorkLiveData));
   }

   /**
    * Callback used by WorkInfoFutureCallback, and it receives null when the lookup failed or was
    * interrupted.
    */
   static interface WorkInfoListener {
      void onWorkInfo(WorkInfo workInfo);
   }
}
