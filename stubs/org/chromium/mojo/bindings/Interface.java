// Stand-in for the browser engine's (Chromium) mojo Interface: base of mojom interfaces, their proxies
// (calls become messages) and stubs (messages become calls on an implementation). Without native pipes a
// proxy's receiver is whatever in-process receiver it was built with, e.g. a Stub.
package org.chromium.mojo.bindings;

import java.io.Closeable;
import org.chromium.mojo.system.Core;

public interface Interface extends Closeable {
    @Override
    void close();

    interface Proxy extends Interface {
        Handler getProxyHandler();

        /**
         * Only exposes the core and receiver, while Chromium's handler also manages the error
         * handler and version queries, and can pass on the pipe handle.
         */
        interface Handler {
            Core getCore();

            MessageReceiverWithResponder getMessageReceiver();
        }
    }

    abstract class AbstractProxy implements Proxy {
        private final HandlerImpl handler;

        protected AbstractProxy(Core core, MessageReceiverWithResponder messageReceiver) {
            handler = new HandlerImpl(core, messageReceiver);
        }

        @Override
        public HandlerImpl getProxyHandler() {
            return handler;
        }

        @Override
        public void close() {
            handler.getMessageReceiver().close();
        }

        protected static class HandlerImpl implements Proxy.Handler {
            private final Core core;
            private final MessageReceiverWithResponder messageReceiver;

            protected HandlerImpl(Core core, MessageReceiverWithResponder messageReceiver) {
                this.core = core;
                this.messageReceiver = messageReceiver;
            }

            @Override
            public Core getCore() {
                return core;
            }

            @Override
            public MessageReceiverWithResponder getMessageReceiver() {
                return messageReceiver;
            }
        }
    }

    abstract class Stub<I extends Interface> implements MessageReceiverWithResponder {
        private final Core core;
        private final I impl;

        public Stub(Core core, I impl) {
            this.core = core;
            this.impl = impl;
        }

        protected Core getCore() {
            return core;
        }

        protected I getImpl() {
            return impl;
        }

        @Override
        public void close() {
            impl.close();
        }
    }

    abstract class Manager<I extends Interface, P extends Proxy> {
        public abstract String getName();

        public abstract int getVersion();

        public abstract P buildProxy(Core core, MessageReceiverWithResponder messageReceiver);

        public abstract Stub<I> buildStub(Core core, I impl);

        public abstract I[] buildArray(int size);
    }

    /** Hands messages to a receiver from any thread, one at a time. */
    class ThreadSafeForwarder implements MessageReceiverWithResponder {
        private final MessageReceiverWithResponder receiver;

        public ThreadSafeForwarder(MessageReceiverWithResponder receiver) {
            this.receiver = receiver;
        }

        @Override
        public synchronized boolean accept(Message message) {
            return receiver.accept(message);
        }

        @Override
        public synchronized boolean acceptWithResponder(Message message, MessageReceiver responder) {
            return receiver.acceptWithResponder(message, responder);
        }

        @Override
        public void close() {
            receiver.close();
        }

        /** Forwards message (posted as a Runnable by hub files). */
        public static void b(ThreadSafeForwarder forwarder, Message message) {
            forwarder.accept(message);
        }
    }
}
