/*
 * Stores the three upload-constraint flags in private shared preferences, under the same keys that
 * enqueueUploadPing reads back when building non-urgent constraints.
 */
package com.lanretro.ping;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.MainThread;

import com.lanretro.symlog.SymLog;

@MainThread
class PingPreferences {

   final SharedPreferences preferences;

   PingPreferences(Context context) {
      this.preferences =
         context.getSharedPreferences("Ping_Shared_Preferences", Context.MODE_PRIVATE);
   }

   void setConfig(PingConfig config) {

      SymLog.d("PingSharedPreferences", "setting config");

      SharedPreferences.Editor editor = preferences.edit();

      editor.putBoolean("Ping_WifiOnly", config.wifiOnly);
      editor.putBoolean("Ping_RequiresNotRoaming", config.requiresNotRoaming);
      editor.putBoolean("Ping_RequiresBatteryNotLow", config.requiresBatteryNotLow);
      // apply writes to disk in the background, but the in-memory values are visible at once to
      // later reads, such as a following non-urgent enqueue.
      editor.apply();
   }
}
