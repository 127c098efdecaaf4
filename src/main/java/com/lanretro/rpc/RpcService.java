/*
 * Serves RPC requests that clients send through the Messenger returned by onBind. The Handler
 * checks the sender's signing keys through a Trustor and lazily builds a name-to-method table from
 * the @Api methods of getApiHandlers(). It then parses the JSON argument array and reflectively
 * invokes the matching method with the arguments and an RpcCall. Each RpcCall stays in
 * pendingCalls until it sends a done response, a send fails, invocation throws, or the service is
 * unbound. In each of those cases its fields are nulled and its copied Message is recycled. The
 * trust cache and API table are built once per service instance and shared by every bound client.
 */
package com.lanretro.rpc;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.util.ArrayMap;
import android.util.Pair;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.lanretro.symlog.SymLog;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Base class for a service that handles RPC calls sent over a Messenger.
 */
public abstract class RpcService extends Service {

    /**
     * Action clients can put in the bind intent; onBind itself does not check it.
     */
    public static final String INTENT_ACTION_SERVICE = "rpc.intent.action.RPC_SERVICE_BIND";

    /**
     * Requested service is not supported.
     */
    public static final int SERVICE_NOT_FOUND = -1;
    /**
     * Requested API is not supported.
     */
    public static final int API_NOT_FOUND = -2;
    /**
     * Requested API is called with invalid parameters.
     */
    public static final int API_INVALID_ARGS = -3;
    /**
     * Requested API could not be accessed.
     */
    public static final int API_ACCESS_ERROR = -4;
    /**
     * The api handler threw an exception while executing the API.
     */
    public static final int API_INVOKE_ERROR = -5;
    /**
     * The sender of the request is not trusted.
     */
    public static final int NOT_TRUSTED = -6;
    /**
     * The service disconnected while an API is executing.
     */
    public static final int DISCONNECTED = -7;


    /**
     * Created on the first request, trusting getTrustedSignatures() plus this app's own keys, and
     * then kept for the service's lifetime.
     */
    public Trustor trustor;
    public ArrayMap apiMap;
    /**
     * RpcCall objects whose handler has not yet finished with a done response; emptied on unbind.
     */
    public final ArrayList pendingCalls = new ArrayList<RpcCall>();

    /**
     * Only MSG_REQ is acted on; any other what value is ignored but still reported as handled by
     * returning true.
     */
    public final Messenger messenger = new Messenger(new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(final Message msg) {
            // The sender identity is the creator package of the PendingIntent in the bundle;
            // without one the package is null and shouldTrust rejects the request.
            final PendingIntent pi = msg.getData() != null ? (PendingIntent)msg.getData().getParcelable("pi") : null;
            final String senderPackageName = pi == null ? null : pi.getCreatorPackage();
            SymLog.d("rpc.RpcService", "handleMessage: what=" + msg.what + " senderPackageName=" + senderPackageName);
            switch (msg.what) {
                case RpcMessage.MSG_REQ: {
                    if (trustor == null) {
                        trustor = new Trustor(getApplicationContext(), getTrustedSignatures(), true);
                    }
                    if (!trustor.shouldTrust(senderPackageName)) {
                        SymLog.w("rpc.RpcService", "handleMessage: not trusted " + senderPackageName);
                        // An untrusted request gets one done response with NOT_TRUSTED, and no
                        // RpcCall is created.
                        RpcMessage.sendResponse(msg, NOT_TRUSTED, null, true);
                        break;
                    }
                    if (apiMap == null) {
                        final List handlers = getApiHandlers();

                        final ArrayMap map = new ArrayMap<String, Pair<Object,Method>>();
                        for (final Object handler : handlers) {
                            // getDeclaredMethods covers only methods declared on the handler's own
                            // class, not inherited ones; if two share an Api name, the one put
                            // later replaces the earlier, and that order is not specified.
                            final Method[] methods = handler.getClass().getDeclaredMethods();
                            for (final Method method : methods) {
                                if (method.isAnnotationPresent(Api.class)) {
                                    final Api api = method.getAnnotation(Api.class);
                                    SymLog.d("rpc.RpcService", "getApiMap: name=" + api.name());
                                    map.put(api.name(), new Pair<Object, Method>(handler, method));
                                }
                            }
                        }
                        apiMap = map;
                    }
                    final String name = msg.getData() != null ? msg.getData().getString("name") : null;
                    // A missing or unknown name finds no entry and yields API_NOT_FOUND.
                    final Pair<Object, Method> handlerAndAPI = (Pair<Object, Method>)apiMap.get(name);
                    final RpcCall call;
                    if (handlerAndAPI == null) {
                        SymLog.w("rpc.RpcService", "create: api handler not found for " + name);
                        RpcMessage.sendResponse(msg, API_NOT_FOUND, null, true);
                        call = null;
                    }
                    else {
                        final String argsString = msg.getData() != null ? msg.getData().getString("args") : null;
                        // The arguments must be a JSON array
                        JsonArray args = null;
                        // A missing args string, a parse error or a non-array value all leave args
                        // null, which yields API_INVALID_ARGS.
                        if (argsString != null) {
                            try {
                                final JsonElement js = new JsonParser().parse(argsString);
                                if (js.isJsonArray()) {
                                    args = js.getAsJsonArray();
                                }
                                else {
                                    SymLog.e("rpc.RpcMessage", "getApiArgs: args not json array");
                                }
                            }
                            catch (final JsonParseException ex) {
                                SymLog.e("rpc.RpcMessage", "getApiArgs: invalid args");
                            }
                        }
                        if (args == null) {
                            SymLog.w("rpc.RpcService", "create: args not found for " + name);
                            RpcMessage.sendResponse(msg, API_INVALID_ARGS, null, true);
                            call = null;
                        }
                        else {
                            // RpcCall copies msg because the Looper recycles msg after this
                            // callback returns, while the handler may answer later.
                            call = new RpcCall(RpcService.this, msg, handlerAndAPI, name, args);
                        }
                    }

                    if (call != null) {
                        // The call is registered before invoking, so a handler that answers
                        // synchronously with done=true can remove it again.
                        pendingCalls.add(call);
                        final String methodName = call.methodName;
                        try {
                            // The annotated method receives (JsonArray, ApiResponse); it may
                            // answer at once or keep the RpcCall and answer later on the main
                            // thread.
                            call.handler.second.invoke(call.handler.first, call.args, call);
                        }
                        catch (final IllegalAccessException  e) {
                            SymLog.e("rpc.RpcService", "invoke: failed to access method " + methodName);
                            // The client gets one done error response, then the call is torn down
                            // the same way RpcCall.onResponse does after a done response.
                            RpcMessage.sendResponse(call.message, API_ACCESS_ERROR, null, true);
                            final RpcService owner = call.service;
                            call.service = null;
                            call.message.recycle();
                            call.message = null;
                            call.handler = null;
                            call.args = null;
                            owner.pendingCalls.remove(call);
                        }
                        catch (final InvocationTargetException e) {
                            SymLog.e("rpc.RpcService", "invoke: failed to invoke method " + methodName + " " + e.getCause());
                            // InvocationTargetException means the handler itself threw; its cause
                            // is only logged, and the client receives API_INVOKE_ERROR.
                            RpcMessage.sendResponse(call.message, API_INVOKE_ERROR, null, true);
                            final RpcService owner = call.service;
                            call.service = null;
                            call.message.recycle();
                            call.message = null;
                            call.handler = null;
                            call.args = null;
                            owner.pendingCalls.remove(call);
                        }
                    }
                    break;
                }
            }
            return true;
        }
    }));

    @Nullable
    @Override
    public IBinder onBind(final Intent intent) {
        SymLog.d("rpc.RpcService", "onBind: " + this + " " + intent);
        // Every bind gets the same Messenger, so all clients share one Handler, trust cache and
        // pending call list.
        return this.messenger.getBinder();
    }

    @Override
    public void onCreate() {
        SymLog.d("rpc.RpcService", "onCreate: " + this);
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        SymLog.d("rpc.RpcService", "onDestroy: " + this);
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        SymLog.d("rpc.RpcService", "onUnbind: " + this + " " + intent);

        // Each pending call is detached from the service, so a later onResponse on it logs and
        // returns false instead of sending; clients are not sent a response for these calls.
        for (final Object c : pendingCalls) {
            final RpcCall call = (RpcCall)c;
            call.service = null;
            call.message.recycle();
            call.message = null;
            call.handler = null;
            call.args = null;
        }
        pendingCalls.clear();

        return super.onUnbind(intent);
    }

    /**
     * The service can be bound to MULTIPLE Messenger clients, but using the same trust policy.
     *
     * @return the signatures of the clients whose requests are trusted.
     */
    public abstract List<byte[]> getTrustedSignatures();

    /**
     * The service can be bound to MULTIPLE Messenger clients, but using the same handlers.
     *
     * @return the list of objects that contain methods marked with the {@link Api} annotation
     */
    public abstract List<Object> getApiHandlers();

    /**
     * The callback interface for RPC response.
     */
    public interface ApiResponse {

        /**
         * @param status status code
         * @param response response data
         * @param done whether this is the last response for this call
         * @return true if the response is sent successfully; otherwise, false
         */
        @MainThread
        boolean onResponse(final int status, @Nullable final JsonElement response, final boolean done);
    }

    /**
     * Links one request to its reply channel; a handler may call onResponse several times, with
     * done set on the last.
     */
    public static class RpcCall implements ApiResponse {

        public final String methodName;
        public RpcService service;
        public Message message; // must use Message.obtain() to make a copy
        public Pair<Object, Method> handler;
        public JsonArray args;

        public RpcCall(final RpcService service, final Message msg, final Pair<Object, Method> h, final String methodName, final JsonArray args) {
            this.methodName = methodName;
            this.service = service;
            // Message.obtain(msg) copies arg1, the data bundle and replyTo, which sendResponse
            // needs after the original is recycled.
            this.message = Message.obtain(msg);
            this.handler = h;
            this.args = args;
        }

        @Override
        public final boolean onResponse(final int status, @Nullable final JsonElement response, final boolean done) {
            // Calls from other threads throw IllegalStateException, so these fields and
            // pendingCalls change only on the main thread, where service callbacks such as
            // onUnbind also run.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                throw new IllegalStateException("not in main thread");
            }
            // service is null once the call has finished or the service was unbound, so late
            // answers are dropped.
            if (this.service == null) {
                SymLog.w("rpc.RpcService", "onResponse: pending response has been recycled for method " + this.methodName);
                return false;
            }
            final boolean result = RpcMessage.sendResponse(this.message, status, response, done);
            // A failed send also ends the call; e.g. a handler that sends three updates with
            // done=false and then one with done=true keeps the call pending until that fourth
            // response.
            if (!result || done) {
                final RpcService owner = this.service;
                this.service = null;
                this.message.recycle();
                this.message = null;
                this.handler = null;
                this.args = null;
                owner.pendingCalls.remove(this);
            }
            return result;
        }
    }

    /**
     * Use this annotation on the methods of the objects
     * returned by {@link #getApiHandlers()}
     * to make them accessible remotely.
     * An annotated method must have two parameters,
     * a {@link JsonArray} and an {@link ApiResponse} object.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface Api {
        /**
         * The name of the API.
         *
         * @return a string will be used by remote caller
         */
        String name();
    }
}
