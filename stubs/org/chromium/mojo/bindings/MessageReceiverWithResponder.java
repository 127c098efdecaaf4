// Stand-in for the browser engine's (Chromium) mojo MessageReceiverWithResponder: accepts a request whose
// response goes to responder.
package org.chromium.mojo.bindings;

public interface MessageReceiverWithResponder extends MessageReceiver {
    boolean acceptWithResponder(Message message, MessageReceiver responder);
}
