/*
 * Keeps a call channel to a bound service over Messengers: callApi binds on first use once
 * trustChecker accepts the service package, queues calls while the bind is pending, and sends
 * request messages carrying a reply Messenger and a numeric request id. Replies come back through
 * handleReplyMessage, are matched to their ApiResponse by that id, and may arrive in several parts
 * until one is marked done. connectionState moves from 0 to 1 to 2 and back to 0 via recycle,
 * which answers every outstanding call with DISCONNECTED. Public entry points require the main
 * thread, and the unlocked shared collections rely on that.
 */
package com.lanretro.rpc;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Pair;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.lanretro.symlog.SymLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RpcClient {
    public final Context context;
    public final Intent serviceIntent;
    public final Messenger replyMessenger;
    public final ServiceConnection serviceConnection;
    public final Trustor trustChecker;
    /**
     * Pairs of prepared request Message and ApiResponse queued while binding; onConnected sends
     * them in insertion order.
     */
    public final ArrayList pendingCalls;
    /**
     * Request id (the message's arg1) to the ApiResponse awaiting its reply.
     */
    public final HashMap pendingResponses;
    /**
     * 0 unbound, 1 bind requested, 2 connected; changed only by bindToService, onConnected and
     * recycle.
     */
    public int connectionState = 0;
    public PendingIntent pendingIntent;
    /**
     * Source of request ids; replies are matched on the value copied into arg1.
     */
    public int requestCounter;
    public Messenger serviceMessenger;

    public RpcClient(Builder builder) {
        this.pendingCalls = new ArrayList();
        this.pendingResponses = new HashMap();
        // A Handler built without a Looper uses the constructing thread's looper, so replies run
        // on the thread that called build, which build requires to be the main thread.
        this.replyMessenger = new Messenger(new Handler(new Handler.Callback() {
            @Override
            public final boolean handleMessage(Message message) {
                RpcClient.this.handleReplyMessage(message);
                return true;
            }
        }));
        this.serviceConnection = new ServiceConnection() {
            @Override
            public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                RpcClient.this.onConnected(componentName, iBinder);
            }

            @Override
            public final void onServiceDisconnected(ComponentName componentName) {
                RpcClient.this.onDisconnected(componentName);
            }
        };
        this.context = builder.context;
        this.serviceIntent = builder.serviceIntent;
        this.trustChecker = new Trustor(this.context, builder.trustedPublicKeys, builder.trustEnabled);
        this.pendingIntent = PendingIntent.getService(this.context, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private void handleReplyMessage(Message message) {
        SymLog.d("rpc.RpcClient", "handleMessage: msg=" + message.what);
        if (message.what == RpcMessage.MSG_RESP) {
            // Replies arriving after recycle reset the state are dropped.
            if (this.connectionState != 2) {
                SymLog.w("rpc.RpcClient", "handleMessage: not connected");
            } else {
                handleApiResponse(message);
            }
        }
    }

    private void handleApiResponse(Message message) {
        int requestId = message.arg1;
        // Removing first means a duplicate or late reply for an id finds nothing and is ignored.
        ApiResponse apiResponse = (ApiResponse) this.pendingResponses.remove(Integer.valueOf(requestId));
        if (apiResponse == null) {
            SymLog.d("rpc.RpcClient", "handleApiResponse: no api response for request counter " + requestId);
            return;
        }
        boolean done = true;
        // A reply without a data bundle or done flag counts as final, with null data.
        if (message.getData() != null) {
            done = message.getData().getBoolean("done", true);
        }
        int code = message.arg2;
        String data = null;
        if (message.getData() != null) {
            data = message.getData().getString("data");
        }
        JsonElement jsonElement = null;
        if (data != null) {
            try {
                // Invalid JSON reaches the callback as a null element instead of failing the call.
                jsonElement = new JsonParser().parse(data);
            } catch (JsonParseException e) {
                SymLog.e("rpc.RpcMessage", "callApi: invalid data");
            }
        }
        apiResponse.onResponse(code, jsonElement, done);
        // more responses will follow for this request
        if (!done) {
            // Re-registering keeps a multi-part reply routed: parts marked done false, false, true
            // reach the same callback three times, then the id is forgotten.
            this.pendingResponses.put(Integer.valueOf(requestId), apiResponse);
        }
    }

    private void onConnected(ComponentName componentName, IBinder iBinder) {
        SymLog.d("rpc.RpcClient", "onServiceConnected: " + componentName.toShortString());
        this.connectionState = 2;
        this.serviceMessenger = new Messenger(iBinder);
        // Each queued call's id is registered only after its send succeeds; a failed send is
        // answered with -1 and done true.
        Iterator it = this.pendingCalls.iterator();
        while (it.hasNext()) {
            Pair pair = (Pair) it.next();
            Message message = (Message) pair.first;
            ApiResponse apiResponse = (ApiResponse) pair.second;
            try {
                this.serviceMessenger.send(message);
                this.pendingResponses.put(Integer.valueOf(message.arg1), apiResponse);
            } catch (RemoteException e) {
                SymLog.w("rpc.RpcMessage", "send: error sending message " + e);
                apiResponse.onResponse(-1, null, true);
            }
        }
        this.pendingCalls.clear();
    }

    private void onDisconnected(ComponentName componentName) {
        SymLog.d("rpc.RpcClient", "onServiceDisconnected: " + componentName.toShortString());
        // A lost service is handled like disconnect, so every waiting callback still gets an
        // answer.
        recycle();
    }

    public static class Builder {
        public final Context context;
        /**
         * There is no setter, so every Trustor gets trust checking enabled.
         */
        public final boolean trustEnabled = true;
        public Intent serviceIntent;
        public List trustedPublicKeys;

        @MainThread
        public Builder(@NonNull Context context) {
            this.context = context;
        }

        @MainThread
        public Builder setService(@NonNull Intent intent) {
            this.serviceIntent = intent;
            return this;
        }

        @MainThread
        public Builder setTrustedPublicKeys(@NonNull List<byte[]> list) {
            this.trustedPublicKeys = list;
            return this;
        }

        @MainThread
        @NonNull
        public RpcClient build() {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                throw new IllegalStateException("not in main thread");
            }
            if (this.context == null || this.serviceIntent == null) {
                throw new IllegalArgumentException("context or service intent is null");
            }
            return new RpcClient(this);
        }
    }

    public interface ApiResponse {
        @MainThread
        void onResponse(int code, @Nullable JsonElement data, boolean done);
    }

    @MainThread
    public void callApi(@NonNull ApiResponse apiResponse, @NonNull String method, Object... args) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("not in main thread");
        }
        SymLog.d("rpc.RpcClient", "connect: " + this.connectionState);
        int errorCode = 0;
        // Binding is tried only from the unbound state; a rejected package leaves the state at 0
        // and the call is answered with NOT_TRUSTED.
        if (this.connectionState == 0) {
            String packageName = this.serviceIntent.getPackage();
            if (this.trustChecker.shouldTrust(packageName)) {
                errorCode = bindToService() ? 0 : RpcService.SERVICE_NOT_FOUND;
            } else {
                errorCode = RpcService.NOT_TRUSTED;
                SymLog.w("rpc.RpcClient", "connect: not trusted " + this.serviceIntent.getPackage());
            }
        }
        boolean connected = false;
        // bindService connects asynchronously, so the call that starts binding sees state 1 here
        // and is queued, not sent.
        if (this.connectionState == 2) {
            connected = true;
        }
        if (connected) {
            SymLog.d("rpc.RpcClient", "callApi: sending message");
            // Post-increment: the first request gets id 0, the next 1.
            Message obtainMessage = RpcMessage.obtainMessage(this.pendingIntent, this.replyMessenger, this.requestCounter++, method, args);
            try {
                this.serviceMessenger.send(obtainMessage);
                // Registering after send is enough because the reply is handled later on this same
                // thread.
                this.pendingResponses.put(Integer.valueOf(obtainMessage.arg1), apiResponse);
            } catch (RemoteException e) {
                SymLog.w("rpc.RpcMessage", "send: error sending message " + e);
                apiResponse.onResponse(-1, null, true);
            }
        } else if (this.connectionState == 1) {
            SymLog.d("rpc.RpcClient", "callApi: bind pending");
            this.pendingCalls.add(new Pair(RpcMessage.obtainMessage(this.pendingIntent, this.replyMessenger, this.requestCounter++, method, args), apiResponse));
        } else {
            // Only reached with state still 0, so errorCode is NOT_TRUSTED or SERVICE_NOT_FOUND.
            apiResponse.onResponse(errorCode, null, true);
        }
    }

    private boolean bindToService() {
        // A failed bind leaves the state at 0, so the next callApi tries again.
        if (!this.context.bindService(this.serviceIntent, this.serviceConnection, Context.BIND_AUTO_CREATE)) {
            SymLog.e("rpc.RpcClient", "connect: error binding to service");
            return false;
        }
        SymLog.d("rpc.RpcClient", "connect: binding to service");
        this.connectionState = 1;
        return true;
    }

    @MainThread
    public boolean disconnect() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("not in main thread");
        }
        SymLog.d("rpc.RpcClient", "disconnect: " + this.connectionState + " -7");
        if (this.connectionState == 1 || this.connectionState == 2) {
            this.context.unbindService(this.serviceConnection);
            recycle();
            return true;
        }
        return false;
    }

    /**
     * Queued Messages are recycled because they will never be sent; every queued and in-flight
     * callback then gets DISCONNECTED with done true.
     */
    public final void recycle() {
        this.connectionState = 0;
        this.serviceMessenger = null;
        if (this.pendingIntent != null) {
            this.pendingIntent.cancel();
            this.pendingIntent = null;
        }
        SymLog.d("rpc.RpcClient", "recycle: PendingCalls=" + this.pendingCalls.size());
        Iterator it = this.pendingCalls.iterator();
        while (it.hasNext()) {
            Pair pair = (Pair) it.next();
            Message message = (Message) pair.first;
            message.recycle();
            ((ApiResponse) pair.second).onResponse(RpcService.DISCONNECTED, null, true);
        }
        this.pendingCalls.clear();
        SymLog.d("rpc.RpcClient", "recycle: PendingResponses=" + this.pendingResponses.size());
        Iterator responseIterator = this.pendingResponses.entrySet().iterator();
        while (responseIterator.hasNext()) {
            ((ApiResponse) ((Map.Entry) responseIterator.next()).getValue()).onResponse(RpcService.DISCONNECTED, null, true);
        }
        this.pendingResponses.clear();
    }
}
