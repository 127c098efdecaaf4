/*
 * Ties one JavaScript request's callback id to its bridge, so that a handler's onComplete result
 * is sent back through respond with that id.
 */
package com.lanretro.javascriptbridge;

class BridgeCallback implements JavaScriptBridge.ApiCallback {

    public final JavaScriptBridge bridge;
    public final String callbackId;

    public BridgeCallback(JavaScriptBridge bridge, String callbackId) {
        this.bridge = bridge;
        this.callbackId = callbackId;
    }

    @Override
    public final boolean onComplete(int error, Object data) {
        return bridge.respond(error, callbackId, data);
    }
}
