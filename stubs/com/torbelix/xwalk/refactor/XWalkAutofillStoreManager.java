// Stand-in for the embedded browser engine's autofill store (com.torbelix.xwalk.refactor.XWalkAutofillStoreManager).
// The stand-in fills no forms; it keeps the app's callback handler.
package com.torbelix.xwalk.refactor;

public class XWalkAutofillStoreManager {
    public interface CallbackHandler {}

    private static final XWalkAutofillStoreManager INSTANCE = new XWalkAutofillStoreManager();

    private volatile CallbackHandler callbackHandler;

    public static XWalkAutofillStoreManager getInstance() {
        return INSTANCE;
    }

    public void setCallbackHandler(CallbackHandler handler) {
        callbackHandler = handler;
    }

    public CallbackHandler getCallbackHandler() {
        return callbackHandler;
    }
}
