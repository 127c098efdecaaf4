/*
 * Mojo bindings for a service with one request–response method, which sends a content binding byte
 * array and gets back a response code and a token. On the calling side, Proxy packs the bytes into
 * a params struct, serializes it with a request header and registers a ForwardToCallback receiver
 * that decodes the reply and hands it to the caller's callback. On the implementing side, Stub
 * checks incoming headers, decodes the params and calls the implementation with a ProxyToResponder
 * that serializes the result back under the same request id. Both directions share the ordinal
 * constant, and the two nested Struct classes fix the wire layout that encode and decode must
 * agree on.
 */
package org.chromium.blink.mojom;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.chromium.mojo.bindings.DataHeader;
import org.chromium.mojo.bindings.Decoder;
import org.chromium.mojo.bindings.DeserializationException;
import org.chromium.mojo.bindings.Encoder;
import org.chromium.mojo.bindings.Interface;
import org.chromium.mojo.bindings.InterfaceControlMessagesHelper;
import org.chromium.mojo.bindings.Message;
import org.chromium.mojo.bindings.MessageHeader;
import org.chromium.mojo.bindings.MessageReceiver;
import org.chromium.mojo.bindings.MessageReceiverWithResponder;
import org.chromium.mojo.bindings.ServiceMessage;
import org.chromium.mojo.bindings.SideEffectFreeCloseable;
import org.chromium.mojo.bindings.Struct;
import org.chromium.mojo.system.Core;

class EnvironmentIntegrityService_Internal {
    /**
     * MANAGER ties the interface name and version to the factories that build proxies, stubs and
     * arrays; the stub passes it to the control-message helpers so they can answer queries about
     * this interface.
     */
    public static final Interface.Manager<EnvironmentIntegrityService, EnvironmentIntegrityService.Proxy> MANAGER =
            new Interface.Manager<EnvironmentIntegrityService, EnvironmentIntegrityService.Proxy>() {
                @Override
                public String getName() {
                    return "blink.mojom.EnvironmentIntegrityService";
                }
                @Override
                public int getVersion() {
                    return 0;
                }
                @Override
                public Proxy buildProxy(Core core, MessageReceiverWithResponder messageReceiver) {
                    return new Proxy(core, messageReceiver);
                }
                @Override
                public org.chromium.blink.mojom.EnvironmentIntegrityService[] buildArray(int size) {
                    return new org.chromium.blink.mojom.EnvironmentIntegrityService[size];
                }
                @Override
                public Stub buildStub(Core core, EnvironmentIntegrityService impl) {
                    return new Stub(core, impl);
                }
    };

    /**
     * The only method's ordinal is used both as the request message type and as the type expected
     * on its response, so the two must match.
     */
    private static final int GET_ENVIRONMENT_INTEGRITY_ORDINAL = 0;

    public EnvironmentIntegrityService_Internal() {}

    /**
     * Receives the reply to one call and forwards it to the caller's callback; each instance
     * serves exactly one outstanding request.
     */
    public static class EnvironmentIntegrityServiceGetEnvironmentIntegrityResponseParamsForwardToCallback
            extends SideEffectFreeCloseable implements MessageReceiver {
        private final EnvironmentIntegrityService.GetEnvironmentIntegrity_Response mCallback;

        public EnvironmentIntegrityServiceGetEnvironmentIntegrityResponseParamsForwardToCallback(
                EnvironmentIntegrityService.GetEnvironmentIntegrity_Response callback) {
            mCallback = callback;
        }

        @Override
        public boolean accept(Message message) {
            // A header with the wrong ordinal or without the response flag, or a payload that
            // fails to decode, yields false and the callback is not invoked.
            try {
                ServiceMessage messageWithHeader = message.asServiceMessage();
                if (!messageWithHeader.getHeader().validateHeader(
                        GET_ENVIRONMENT_INTEGRITY_ORDINAL, MessageHeader.MESSAGE_IS_RESPONSE_FLAG)) {
                    return false;
                }
                EnvironmentIntegrityServiceGetEnvironmentIntegrityResponseParams response = EnvironmentIntegrityServiceGetEnvironmentIntegrityResponseParams.deserialize(messageWithHeader.getPayload());
                // The decoded int responseCode is boxed to Integer here to fit the callback
                // signature.
                mCallback.call(response.responseCode, response.token);
                return true;
            } catch (org.chromium.mojo.bindings.DeserializationException e) {
                return false;
            }
        }
    }

    /**
     * Given to the implementation as its callback; it remembers the core, the return pipe and the
     * request id so that the reply reaches the matching pending call.
     */
    public static class EnvironmentIntegrityServiceGetEnvironmentIntegrityResponseParamsProxyToResponder
            implements EnvironmentIntegrityService.GetEnvironmentIntegrity_Response {
        private final Core mCore;
        private final MessageReceiver mMessageReceiver;
        private final long mRequestId;

        @Override
        public void call(Integer responseCode, byte[] token) {
            EnvironmentIntegrityServiceGetEnvironmentIntegrityResponseParams _response = new EnvironmentIntegrityServiceGetEnvironmentIntegrityResponseParams();
            // responseCode is unboxed into the int field, so a null argument throws a
            // NullPointerException before anything is sent.
            _response.responseCode = responseCode;
            _response.token = token;
            // Flag 2 marks the message as a response.
            ServiceMessage _message = _response.serializeWithHeader(
                    mCore,
                    new MessageHeader(GET_ENVIRONMENT_INTEGRITY_ORDINAL,
                            MessageHeader.MESSAGE_IS_RESPONSE_FLAG,
                            mRequestId));
            // The request id copied into the header is what lets the caller's side route this
            // reply to the right ForwardToCallback.
            mMessageReceiver.accept(_message);
        }

        public EnvironmentIntegrityServiceGetEnvironmentIntegrityResponseParamsProxyToResponder(
                Core core,
                MessageReceiver messageReceiver,
                long requestId) {
            mCore = core;
            mMessageReceiver = messageReceiver;
            mRequestId = requestId;
        }
    }

    public static final class Proxy extends Interface.AbstractProxy implements EnvironmentIntegrityService.Proxy {
        public Proxy(Core core, MessageReceiverWithResponder messageReceiver) {
            super(core, messageReceiver);
        }

        @Override
        public void getEnvironmentIntegrity(
                byte[] contentBinding,
                EnvironmentIntegrityService.GetEnvironmentIntegrity_Response callback) {
            EnvironmentIntegrityServiceGetEnvironmentIntegrityParams _message = new EnvironmentIntegrityServiceGetEnvironmentIntegrityParams();
            // The array is stored as given; its length is only checked against 32 when encoding.
            _message.contentBinding = contentBinding;
            // Flag 1 marks the message as expecting a response.
            getProxyHandler().getMessageReceiver().acceptWithResponder(
                    _message.serializeWithHeader(
                            getProxyHandler().getCore(),
                            new MessageHeader(GET_ENVIRONMENT_INTEGRITY_ORDINAL, MessageHeader.MESSAGE_EXPECTS_RESPONSE_FLAG, 0L)),
                    new EnvironmentIntegrityServiceGetEnvironmentIntegrityResponseParamsForwardToCallback(callback));
        }
    }

    /**
     * Dispatches incoming messages to the implementation; calls that need a reply arrive through
     * acceptWithResponder, one-way messages through accept.
     */
    public static final class Stub extends Interface.Stub<EnvironmentIntegrityService> {
        public Stub(Core core, EnvironmentIntegrityService impl) {
            super(core, impl);
        }

        @Override
        public boolean acceptWithResponder(Message message, MessageReceiver receiver) {
            try {
                ServiceMessage messageWithHeader = message.asServiceMessage();
                MessageHeader header = messageWithHeader.getHeader();
                // The accepted flag set depends on whether flag 4 is present: with it, 5 is
                // required, otherwise 1, so both forms must still carry the expects-response flag.
                if (!header.validateHeader(header.hasFlag(4) ? 5 : 1)) {
                    return false;
                }
                switch(header.getType()) {
                    // Interface control "run" message.
                    case InterfaceControlMessagesHelper.RUN_MESSAGE_ID:
                        return org.chromium.mojo.bindings.InterfaceControlMessagesHelper.handleRun(getCore(), MANAGER, messageWithHeader, receiver);
                    // The request id from the header is passed into the responder, so the
                    // implementation can answer later, at any time, through that object.
                    case GET_ENVIRONMENT_INTEGRITY_ORDINAL: {
                        EnvironmentIntegrityServiceGetEnvironmentIntegrityParams data =
                                EnvironmentIntegrityServiceGetEnvironmentIntegrityParams.deserialize(messageWithHeader.getPayload());
                        getImpl().getEnvironmentIntegrity(data.contentBinding,
    new EnvironmentIntegrityServiceGetEnvironmentIntegrityResponseParamsProxyToResponder(getCore(), receiver, header.getRequestId()));
                        return true;
                    }
                    default:
                        // Unknown message types are rejected by returning false rather than
                        // throwing.
                        return false;
                }
            } catch (org.chromium.mojo.bindings.DeserializationException e) {
                // Decoding errors are reported to stderr and turned into a false return, which the
                // bindings treat as a rejected message.
                System.err.println(e.toString());
                return false;
            }
        }

        @Override
        public boolean accept(Message message) {
            try {
                ServiceMessage messageWithHeader = message.asServiceMessage();
                MessageHeader header = messageWithHeader.getHeader();
                // One-way messages must not carry the expects-response flag, so the required flags
                // here are 4 or 0 instead of 5 or 1.
                if (!header.validateHeader(header.hasFlag(4) ? 4 : 0)) {
                    return false;
                }
                switch(header.getType()) {
                    // Interface control "run or close pipe" message.
                    case InterfaceControlMessagesHelper.RUN_OR_CLOSE_PIPE_MESSAGE_ID:
                        // The real method always expects a reply, so ordinal 0 arriving here falls
                        // to the default case and is rejected.
                        return org.chromium.mojo.bindings.InterfaceControlMessagesHelper.handleRunOrClosePipe(MANAGER, messageWithHeader);
                    default:
                        return false;
                }
            } catch (org.chromium.mojo.bindings.DeserializationException e) {
                System.err.println(e.toString());
                return false;
            }
        }
    }

    /**
     * Request payload layout: an 8-byte data header followed by one 8-byte pointer to the byte
     * array, which gives the struct size of 16 (8 + 8).
     */
    public static final class EnvironmentIntegrityServiceGetEnvironmentIntegrityParams extends Struct {
        private static final int STRUCT_SIZE = 16;
        private static final DataHeader[] VERSION_ARRAY = new DataHeader[]{new DataHeader(16, 0)};
        private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];

        public byte[] contentBinding;

        private EnvironmentIntegrityServiceGetEnvironmentIntegrityParams(int version) {
            super(STRUCT_SIZE, version);
        }

        public EnvironmentIntegrityServiceGetEnvironmentIntegrityParams() {
            this(0);
        }

        /**
         * Structs of this interface carry no handles, so the payload is wrapped in a Message with
         * an empty handle list before decoding.
         */
        public static EnvironmentIntegrityServiceGetEnvironmentIntegrityParams deserialize(ByteBuffer data) {
            return deserialize(
                new Message(
                    data, new ArrayList<org.chromium.mojo.system.UntypedHandle>()));
        }

        public static EnvironmentIntegrityServiceGetEnvironmentIntegrityParams deserialize(Message message) {
            return decode(new Decoder(message));
        }

        /**
         * A null decoder yields null; the depth counter is raised before reading and lowered in
         * finally, so it stays balanced even when validation throws.
         */
        public static EnvironmentIntegrityServiceGetEnvironmentIntegrityParams decode(Decoder decoder0) {
            if (decoder0 == null) {
                return null;
            }
            decoder0.increaseStackDepth();
            EnvironmentIntegrityServiceGetEnvironmentIntegrityParams result;
            try {
                DataHeader mainDataHeader = decoder0.readAndValidateDataHeader(VERSION_ARRAY);
                result = new EnvironmentIntegrityServiceGetEnvironmentIntegrityParams(mainDataHeader.elementsOrVersion);
                {
                    // Reads the pointer at offset 8 with nullability flags 0 and an expected
                    // length of 32, so an array of any other length fails to decode.
                    result.contentBinding = decoder0.readBytes(8, 0, 32);
                }
            } finally {
                decoder0.decreaseStackDepth();
            }
            return result;
        }

        @Override
        public final void encode(Encoder encoder) {
            Encoder encoder0 = encoder.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);

            // Mirrors decode: same offset 8, flags 0 and fixed length 32, so encoding rejects an
            // array that is not exactly 32 bytes.
            encoder0.encode(this.contentBinding, 8, 0, 32);
        }
    }

    /**
     * Response payload layout: 8-byte header, the 4-byte int at offset 8, 4 bytes of padding, then
     * the token pointer at offset 16, which gives 24 bytes in all (8 + 4 + 4 + 8).
     */
    public static final class EnvironmentIntegrityServiceGetEnvironmentIntegrityResponseParams extends Struct {
        private static final int STRUCT_SIZE = 24;
        private static final DataHeader[] VERSION_ARRAY = new DataHeader[]{new DataHeader(24, 0)};
        private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];

        public int responseCode;
        public byte[] token;

        private EnvironmentIntegrityServiceGetEnvironmentIntegrityResponseParams(int version) {
            super(STRUCT_SIZE, version);
        }

        public EnvironmentIntegrityServiceGetEnvironmentIntegrityResponseParams() {
            this(0);
        }

        public static EnvironmentIntegrityServiceGetEnvironmentIntegrityResponseParams deserialize(ByteBuffer data) {
            return deserialize(
                new Message(
                    data, new ArrayList<org.chromium.mojo.system.UntypedHandle>()));
        }

        public static EnvironmentIntegrityServiceGetEnvironmentIntegrityResponseParams deserialize(Message message) {
            return decode(new Decoder(message));
        }

        public static EnvironmentIntegrityServiceGetEnvironmentIntegrityResponseParams decode(Decoder decoder0) {
            if (decoder0 == null) {
                return null;
            }
            decoder0.increaseStackDepth();
            EnvironmentIntegrityServiceGetEnvironmentIntegrityResponseParams result;
            try {
                DataHeader mainDataHeader = decoder0.readAndValidateDataHeader(VERSION_ARRAY);
                result = new EnvironmentIntegrityServiceGetEnvironmentIntegrityResponseParams(mainDataHeader.elementsOrVersion);
                {
                    // The raw int is validated against the response-code enum first, and an
                    // invalid value aborts decoding with an exception; toKnownValue then maps the
                    // accepted value to its known form.
                    org.chromium.blink.mojom.EnvironmentIntegrityResponseCode.validate(result.responseCode = decoder0.readInt(8));
                    result.responseCode = org.chromium.blink.mojom.EnvironmentIntegrityResponseCode.toKnownValue(result.responseCode);
                }
                {
                    // The token has no fixed length, unlike the 32-byte content binding; flags 0
                    // mean a null pointer is not accepted.
                    result.token = decoder0.readBytes(16, 0, Encoder.UNSPECIFIED_ARRAY_LENGTH);
                }
            } finally {
                decoder0.decreaseStackDepth();
            }
            return result;
        }

        @Override
        public final void encode(Encoder encoder) {
            Encoder encoder0 = encoder.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);

            // Field offsets must match decode exactly, 8 for the code and 16 for the token, or the
            // other side reads garbage.
            encoder0.encode(this.responseCode, 8);
            encoder0.encode(this.token, 16, 0, Encoder.UNSPECIFIED_ARRAY_LENGTH);
        }
    }
}
