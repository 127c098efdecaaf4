// Stand-in for the browser engine's (Chromium) mojo InterfaceControlMessagesHelper: answers the interface
// control messages (type -1 "run": report the version; type -2 "run or close pipe": require a version).
// Their payload here is one int at offset 8: the version asked for.
package org.chromium.mojo.bindings;

import org.chromium.mojo.system.Core;

public class InterfaceControlMessagesHelper {
    public static final int RUN_MESSAGE_ID = -1;
    public static final int RUN_OR_CLOSE_PIPE_MESSAGE_ID = -2;

    private static final DataHeader[] VERSIONS = {new DataHeader(16, 0)};

    private static final class VersionParams extends Struct {
        int version;

        VersionParams(int version) {
            super(16, 0);
            this.version = version;
        }

        @Override
        protected void encode(Encoder encoder) {
            encoder.getEncoderAtDataOffset(VERSIONS[0]).encode(version, 8);
        }

        static int decode(Message payload) {
            Decoder decoder = new Decoder(payload);
            decoder.readAndValidateDataHeader(VERSIONS);
            return decoder.readInt(8);
        }
    }

    /** Replies to a run message with the interface's version. */
    public static <I extends Interface, P extends Interface.Proxy> boolean handleRun(Core core,
            Interface.Manager<I, P> manager, ServiceMessage message, MessageReceiver responder) {
        ServiceMessage reply = new VersionParams(manager.getVersion()).serializeWithHeader(core,
                new MessageHeader(RUN_MESSAGE_ID, MessageHeader.MESSAGE_IS_RESPONSE_FLAG, message.getHeader().getRequestId()));
        return responder.accept(reply);
    }

    /** True (keep the pipe) when the interface has at least the version asked for. */
    public static <I extends Interface, P extends Interface.Proxy> boolean handleRunOrClosePipe(
            Interface.Manager<I, P> manager, ServiceMessage message) {
        return manager.getVersion() >= VersionParams.decode(message.getPayload());
    }
}
