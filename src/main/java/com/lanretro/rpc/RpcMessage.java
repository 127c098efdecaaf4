/*
 * Builds and sends the Message objects of a Messenger-based RPC exchange. obtainMessage packs a
 * request with what set to MSG_REQ and arg1 set to the caller's what value. Its bundle holds the
 * API name, a PendingIntent that RpcService reads the sender package from, and the arguments
 * serialized as a JSON array string. sendResponse answers a received request on its replyTo
 * Messenger, echoing arg1 so the client can match the reply. It puts the status in arg2 and the
 * JSON data plus a done flag in the bundle.
 */
package com.lanretro.rpc;

import android.app.PendingIntent;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import androidx.annotation.Nullable;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lanretro.symlog.SymLog;

class RpcMessage {

    /**
     * Any argument that is not null, a Number, Boolean, Character, String, JsonObject or JsonArray
     * is logged and dropped, so later arguments shift left; e.g. (5, new Object(), "x") is sent as
     * [5,"x"].
     */
    public static Message obtainMessage(final PendingIntent pi, final Messenger replyTo, final int what, final String apiName, final Object... apiArgs) {
        final Message msg = Message.obtain(null, RpcMessage.MSG_REQ, what, 0);
        final Bundle data = new Bundle();
        data.putString("name", apiName);
        data.putParcelable("pi", pi);
        final JsonArray args = new JsonArray();
        for (final Object o : apiArgs) {
            if (o == null) {
                // Gson adds a null element as JSON null, so a null argument keeps its position in
                // the array.
                args.add((JsonElement)o);
            }
            else if (o instanceof Number) {
                args.add((Number)o);
            }
            else if (o instanceof Boolean) {
                args.add((Boolean)o);
            }
            else if (o instanceof Character) {
                args.add((Character)o);
            }
            else if (o instanceof String) {
                args.add((String)o);
            }
            else if (o instanceof JsonObject) {
                args.add((JsonObject)o);
            }
            else if (o instanceof JsonArray) {
                args.add((JsonArray) o);
            }
            else {
                SymLog.w("rpc.RpcMessage", "obtainMessage: unknown arg type " + o);
            }
        }
        // The arguments travel as a string; RpcService parses it back with JsonParser and rejects
        // anything that is not an array.
        data.putString("args", args.toString());
        msg.setData(data);
        msg.replyTo = replyTo;
        return msg;
    }

    /**
     * Returns false only when the replyTo Messenger throws RemoteException; a null response is
     * stored as a null data string.
     */
    public static boolean sendResponse(final Message msg, final int status, @Nullable final JsonElement response, final boolean done) {
        boolean ret = true;

        final Messenger replyTo = msg.replyTo;
        // arg1 of the request is copied back so the client can pair the reply with its call; arg2
        // carries the status, negative for the error codes in RpcService.
        final Message resp = Message.obtain(null, RpcMessage.MSG_RESP, msg.arg1, status);
        final Bundle data = new Bundle();
        data.putString("data", response == null ? null : response.toString());
        data.putBoolean("done", done);
        resp.setData(data);
        try {
            replyTo.send(resp);
        }
        catch (final RemoteException  e) {
            SymLog.w("rpc.RpcMessage", "send: error sending message " + e);
            ret = false;
        }
        return ret;
    }

    // Message.what of a request
    static final int MSG_REQ = 1;

    // Message.what of a response
    static final int MSG_RESP = 2;
}
