/*
 * Hands out the shared PingController, failing fast when none is set, and builds a fresh
 * PingDatabase wrapper at schema version 3 on every getDatabase call.
 */
package com.lanretro.ping;

import android.content.Context;

class PingFactory {

   static PingController getController() {
      PingController controller = PingController.instance;

      if (controller == null) {
         throw new IllegalStateException("not initialized");
      }

      return controller;
   }

   static PingDatabase getDatabase(Context context) {
      PingDatabase database = new PingDatabase();

      database.helper = new PingDatabase.PingOpenHelper(context, "Ping.db", null,
              3);

      return database;
   }
}
