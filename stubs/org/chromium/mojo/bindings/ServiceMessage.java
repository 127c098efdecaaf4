// Stand-in for the browser engine's (Chromium) mojo ServiceMessage: a MessageHeader followed by the payload struct.
package org.chromium.mojo.bindings;

import java.nio.ByteBuffer;

public class ServiceMessage extends Message {
    private final MessageHeader header;

    public ServiceMessage(Message message) {
        super(message.getData(), message.getHandles());
        header = new MessageHeader(message.getData());
    }

    public MessageHeader getHeader() {
        return header;
    }

    public Message getPayload() {
        ByteBuffer data = getData().duplicate();
        data.position(MessageHeader.SIZE);
        return new Message(data, getHandles());
    }
}
