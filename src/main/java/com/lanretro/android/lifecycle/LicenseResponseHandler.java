/*
 * Handles the license RPC reply. A successful, complete reply whose payload is a non-empty JSON
 * object is converted to a string map with Gson and handed to markFactsSuccess, and the same map
 * is wrapped in a new Facts and passed to putMissingKeys. The Facts instance is then told this
 * source is finished and the client is disconnected. Any other reply also disconnects, and it
 * marks the source finished only for codes -1 and -2.
 */
package com.lanretro.android.lifecycle;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.lanretro.rpc.RpcClient;
import com.lanretro.symlog.SymLog;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * Callback for receiving the response.
 */
class LicenseResponseHandler implements RpcClient.ApiResponse {

    private static final String TAG = "Facts";

    public final Facts facts;
    public final RpcClient client;

    public LicenseResponseHandler(Facts facts, RpcClient client) {
        this.facts = facts;
        this.client = client;
    }

    @Override
    public final void onResponse(int code, JsonElement data, boolean done) {
        SymLog.d(TAG, "rpcLicenseClient onResponse: code=" + code +
                " data=" + data + " done=" + done);

        RpcClient oldClient;
        Facts factReceiver;

        oldClient = client;
        factReceiver = facts;

        // A partial reply (done false) or an empty object goes to the else branch, which for codes
        // other than -1 and -2 only disconnects.
        if (code == 0 && data != null
                && !data.getAsJsonObject().entrySet().isEmpty() && done) {

            Type stringStringMap = new TypeToken<Map<String, String>>() {
            }.getType();
            Gson gson = new Gson();
            Map<String, String> map = gson.fromJson(data, stringStringMap);

            factReceiver.markFactsSuccess(map);

            Facts currentFacts = new Facts();
            SymLog.d(TAG, "facts are: " + map);
            currentFacts.putAll(map);
            facts.putMissingKeys(currentFacts);

            factReceiver.onSourceFinished();
            oldClient.disconnect();
        } else {
            // the source is finished as well when the connection fails
            if (code == -1 ||
                    code == -2) {
                factReceiver.onSourceFinished();
            }
            oldClient.disconnect();
        }
    }

}
