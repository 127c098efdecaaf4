/*
 * Hand-written protocol buffer encoding for these messages, built on CodedOutputStream and
 * CodedInputStream. Each message is immutable and made through a mutable Builder whose lists are
 * copied at build time. Encoding nests bottom up: SpocRegistrationArray.toByteArray writes each
 * SpocRegistration as a length-delimited field 1, and each registration writes its notification
 * services as length-delimited field 5. Decoding runs the other way, but
 * SpocRegistration.parseFrom reads only fields 1, 2, 3, 4 and 6, so parsed registrations carry no
 * notification services. Strings, ints and enums at their default (empty, zero, null) are left off
 * the wire.
 */
package com.lanretro.spoc.messages;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The SPOC wire messages, in protocol buffer encoding:
 * <pre>
 * message NotificationService { NotificationServiceType serviceType = 1; string registrationID = 2; MessagePriority priority = 3; }
 * message SpocRegistration { string entity = 1; int32 channel = 2; int32 revision = 3; string applicationID = 4;
 *                            repeated NotificationService notificationService = 5; bytes payload = 6; }
 * message SpocRegistrationArray { repeated SpocRegistration registration = 1; }
 * </pre>
 * The registrar posts a registration array to the SPOC server; the long poller posts one and gets
 * back the registrations whose revision changed.
 */
public final class Spoc {

    /**
     * Private: the class only groups the nested message types.
     */
    private Spoc() {
    }

    /**
     * The number, not the ordinal, is what writeEnum puts on the wire; HIGH encodes as 1.
     */
    public enum MessagePriority {
        HIGH(1);

        private final int number;

        MessagePriority(int number) {
            this.number = number;
        }

        public int getNumber() {
            return number;
        }
    }

    /**
     * Same scheme as MessagePriority: NS_FCM encodes as 1.
     */
    public enum NotificationServiceType {
        NS_FCM(1);

        private final int number;

        NotificationServiceType(int number) {
            this.number = number;
        }

        public int getNumber() {
            return number;
        }
    }

    /**
     * Only ever written: nothing here decodes a NotificationService, since
     * SpocRegistration.parseFrom skips field 5.
     */
    public static final class NotificationService {
        private final NotificationServiceType serviceType;
        private final String registrationID;
        private final MessagePriority priority;

        /**
         * Copies the builder's values at build time, so later setter calls on the builder do not
         * change this instance.
         */
        private NotificationService(Builder builder) {
            serviceType = builder.serviceType;
            registrationID = builder.registrationID;
            priority = builder.priority;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        /**
         * Writes its fields straight into the caller's stream with no length prefix;
         * SpocRegistration.toByteArray adds the prefix. A null enum or empty ID is omitted, but a
         * null registrationID throws NullPointerException at isEmpty.
         */
        void writeTo(CodedOutputStream out) throws IOException {
            if (serviceType != null) {
                out.writeEnum(1, serviceType.getNumber());
            }
            if (!registrationID.isEmpty()) {
                out.writeString(2, registrationID);
            }
            if (priority != null) {
                out.writeEnum(3, priority.getNumber());
            }
        }

        @Override
        public String toString() {
            // A null enum prints as null rather than being left out.
            return "serviceType: " + serviceType + " registrationID: \"" + registrationID + "\" priority: " + priority;
        }

        public static final class Builder {
            private NotificationServiceType serviceType;
            /**
             * Defaults to empty so writeTo's isEmpty check works without a prior set.
             */
            private String registrationID = "";
            private MessagePriority priority;

            public Builder setServiceType(NotificationServiceType value) {
                serviceType = value;
                return this;
            }

            public Builder setRegistrationID(String value) {
                registrationID = value;
                return this;
            }

            public Builder setPriority(MessagePriority value) {
                priority = value;
                return this;
            }

            public NotificationService build() {
                return new NotificationService(this);
            }
        }
    }

    /**
     * Built by callers for sending and by parseFrom for received data.
     */
    public static final class SpocRegistration {
        private final String entity;
        private final int channel;
        private final int revision;
        private final String applicationID;
        private final List<NotificationService> notificationService;
        private final ByteString payload;

        private SpocRegistration(Builder builder) {
            entity = builder.entity;
            channel = builder.channel;
            revision = builder.revision;
            applicationID = builder.applicationID;
            // Copied and wrapped read-only, so adding to the builder afterwards does not change
            // this message.
            notificationService = Collections.unmodifiableList(new ArrayList<>(builder.notificationService));
            payload = builder.payload;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public String getEntity() {
            return entity;
        }

        public int getChannel() {
            return channel;
        }

        public int getRevision() {
            return revision;
        }

        /**
         * Tells an absent payload (null) apart from one set to empty bytes; an explicitly empty
         * ByteString is still encoded as field 6 with length 0.
         */
        public boolean hasPayload() {
            return payload != null;
        }

        public ByteString getPayload() {
            // Never returns null: an absent payload reads as ByteString.EMPTY.
            return payload == null ? ByteString.EMPTY : payload;
        }

        /**
         * Encodes into a fresh in-memory buffer; a channel and revision of 0 produce no bytes for
         * fields 2 and 3, and a reader takes the missing fields as 0 anyway. Each service is
         * encoded into its own buffer first because writeByteArray needs the length before the
         * bytes.
         */
        byte[] toByteArray() throws IOException {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            CodedOutputStream out = CodedOutputStream.newInstance(bytes);
            if (!entity.isEmpty()) {
                out.writeString(1, entity);
            }
            if (channel != 0) {
                out.writeInt32(2, channel);
            }
            if (revision != 0) {
                out.writeInt32(3, revision);
            }
            if (!applicationID.isEmpty()) {
                out.writeString(4, applicationID);
            }
            for (NotificationService service : notificationService) {
                ByteArrayOutputStream nested = new ByteArrayOutputStream();
                CodedOutputStream nestedOut = CodedOutputStream.newInstance(nested);
                service.writeTo(nestedOut);
                // CodedOutputStream buffers internally, so without this flush the nested bytes
                // would be incomplete or empty.
                nestedOut.flush();
                out.writeByteArray(5, nested.toByteArray());
            }
            if (payload != null) {
                out.writeBytes(6, payload);
            }
            // Same reason as the nested flush: the outer bytes are read right after.
            out.flush();
            return bytes.toByteArray();
        }

        /**
         * Reads fields until readTag returns 0, which it does at the end of the data or of the
         * limit pushed by SpocRegistrationArray.parseFrom. The field number is the tag shifted
         * right by 3; the low 3 bits are the wire type, which is not checked here.
         */
        static SpocRegistration parseFrom(CodedInputStream in) throws IOException {
            Builder builder = newBuilder();
            while (true) {
                int tag = in.readTag();
                switch (tag >>> 3) {
                    case 0:
                        return builder.build();
                    case 1:
                        builder.setEntity(in.readString());
                        break;
                    case 2:
                        builder.setChannel(in.readInt32());
                        break;
                    case 3:
                        builder.setRevision(in.readInt32());
                        break;
                    case 4:
                        builder.setApplicationID(in.readString());
                        break;
                    case 6:
                        // Set directly because Builder has no payload setter; the enclosing class
                        // may reach the builder's private field.
                        builder.payload = in.readBytes();
                        break;
                    // Field 5 and unknown fields land here and are skipped; skipField returns
                    // false only on an end-group tag, which also ends the message.
                    default:
                        if (!in.skipField(tag)) {
                            return builder.build();
                        }
                }
            }
        }

        /**
         * Leaves applicationID out when empty and shows only the payload's size, never its bytes.
         */
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("entity: \"").append(entity).append("\" channel: ").append(channel)
                    .append(" revision: ").append(revision);
            if (!applicationID.isEmpty()) {
                sb.append(" applicationID: \"").append(applicationID).append('"');
            }
            for (NotificationService service : notificationService) {
                sb.append(" notificationService { ").append(service).append(" }");
            }
            if (payload != null) {
                sb.append(" payload: ").append(payload.size()).append(" bytes");
            }
            return sb.toString();
        }

        public static final class Builder {
            /**
             * Empty-string defaults keep toByteArray's isEmpty checks off null unless a setter
             * passes null.
             */
            private String entity = "";
            private int channel;
            private int revision;
            private String applicationID = "";
            /**
             * Holds built services, not builders: addNotificationService builds at add time, so
             * later edits to the passed builder are not reflected.
             */
            private final List<NotificationService> notificationService = new ArrayList<>();
            /**
             * Null means no payload; see hasPayload.
             */
            private ByteString payload;

            public Builder setEntity(String value) {
                entity = value;
                return this;
            }

            public Builder setChannel(int value) {
                channel = value;
                return this;
            }

            public Builder setRevision(int value) {
                revision = value;
                return this;
            }

            public Builder setApplicationID(String value) {
                applicationID = value;
                return this;
            }

            public Builder addNotificationService(NotificationService.Builder value) {
                notificationService.add(value.build());
                return this;
            }

            public SpocRegistration build() {
                return new SpocRegistration(this);
            }
        }
    }

    /**
     * The top-level message, both sent and parsed.
     */
    public static final class SpocRegistrationArray {
        private final List<SpocRegistration> registration;

        /**
         * Wraps without copying; both callers pass a list they keep no other use of (Builder.build
         * copies, parseFrom passes a fresh list).
         */
        private SpocRegistrationArray(List<SpocRegistration> registration) {
            this.registration = Collections.unmodifiableList(registration);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public List<SpocRegistration> getRegistrationList() {
            return registration;
        }

        public int getRegistrationCount() {
            return registration.size();
        }

        /**
         * Each registration becomes a length-delimited field 1: one of 12 bytes is written as tag
         * byte 0x0A, since (1 << 3) | 2 = 10, then the length 12, then the 12 bytes.
         */
        public byte[] toByteArray() {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                CodedOutputStream out = CodedOutputStream.newInstance(bytes);
                for (SpocRegistration item : registration) {
                    out.writeByteArray(1, item.toByteArray());
                }
                out.flush();
                return bytes.toByteArray();
            } catch (IOException e) {
                throw new IllegalStateException("Serializing to a byte array threw an IOException", e);
            }
        }

        /**
         * Collects every field-1 entry in order and skips other fields; empty data yields an empty
         * list.
         */
        public static SpocRegistrationArray parseFrom(byte[] data) throws InvalidProtocolBufferException {
            List<SpocRegistration> list = new ArrayList<>();
            try {
                CodedInputStream in = CodedInputStream.newInstance(data);
                while (true) {
                    int tag = in.readTag();
                    if (tag == 0) {
                        break;
                    }
                    if (tag >>> 3 == 1) {
                        // Reads the length prefix and fences the stream to it so the nested parse
                        // stops at its own end; popLimit restores the outer limit for the next
                        // entry.
                        int limit = in.pushLimit(in.readRawVarint32());
                        list.add(SpocRegistration.parseFrom(in));
                        in.popLimit(limit);
                    } else if (!in.skipField(tag)) {
                        break;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e;
            } catch (IOException e) {
                // Any other IOException is wrapped so callers handle one exception type.
                throw new InvalidProtocolBufferException(e);
            }
            return new SpocRegistrationArray(list);
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            for (SpocRegistration item : registration) {
                sb.append("registration { ").append(item).append(" }\n");
            }
            return sb.toString();
        }

        public static final class Builder {
            private final List<SpocRegistration> registration = new ArrayList<>();

            /**
             * Appends in iteration order; duplicates are kept.
             */
            public Builder addAllRegistration(Iterable<SpocRegistration> values) {
                for (SpocRegistration value : values) {
                    registration.add(value);
                }
                return this;
            }

            public SpocRegistrationArray build() {
                // Copies so the built array is unaffected by later additions to this builder.
                return new SpocRegistrationArray(new ArrayList<>(registration));
            }
        }
    }
}
