/*
 * Handles the threat RPC reply. On a successful, complete, non-empty reply, and also for failure
 * codes -1 and -2, it starts the SystemInfoTask on the AsyncTask thread pool with one string
 * argument. That argument is "s" when the reply's DeviceRooted value parses to 1 and empty
 * otherwise. The RPC client is disconnected after every reply.
 */
package com.lanretro.android.lifecycle;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.lanretro.rpc.RpcClient;
import com.lanretro.symlog.SymLog;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * Callback for receiving threat info; hands the rooted state to the system info task.
 */
class ThreatResponseHandler implements RpcClient.ApiResponse {

    private static final String TAG = "Facts";

    public final SystemInfoTask task;
    public final RpcClient client;

    public ThreatResponseHandler(SystemInfoTask task, RpcClient client) {
        this.task = task;
        this.client = client;
    }

    @Override
    public final void onResponse(int code, JsonElement data, boolean done) {
        SymLog.d(TAG, "rpcThreatClient onResponse: code=" + code + " data=" + data + " done=" +
                done);

        String deviceRootedStr = "";
        RpcClient oldClient = client;
        SystemInfoTask sysInfoTask = task;

        if (code == 0 && data != null && !data.getAsJsonObject().entrySet()
                .isEmpty() && done) {

            Map<String, String> thMap;
            Type stringStringMap = new TypeToken<Map<String, String>>() {
            }.getType();
            Gson gson = new Gson();
            thMap = gson.fromJson(data, stringStringMap);

            // Integer.valueOf throws NumberFormatException when the value is present but not an
            // integer. A missing key leaves the argument empty.
            if (thMap.get("DeviceRooted") != null && Integer.valueOf(thMap.get("DeviceRooted")) ==
                    1) {
                deviceRootedStr = "s";
            }

            sysInfoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, deviceRootedStr);

            oldClient.disconnect();

        } else {
            if (code == -1 ||
                    code == -2) {
                // An AsyncTask can be executed only once, so at most one reply may reach an
                // execute call for a given task.
                sysInfoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, deviceRootedStr);
            }
            oldClient.disconnect();
        }
    }
}
