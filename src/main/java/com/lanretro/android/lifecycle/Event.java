package com.lanretro.android.lifecycle;

import androidx.annotation.Nullable;

import java.util.Map;

/**
 * Event class is representing different products events, and their corresponding data
 */
final class Event {

    public final String type;
    public long timestamp;
    public Map facts;
    public final EventStatus status;

    /**
     * default event constructor
     * @param status - valid EventStatus
     * @param type - valid event type
     */
    public Event(String type, EventStatus status) {
        this.type = type;
        // facts defaults to an empty Facts, and the other constructor keeps this default when
        // given null. timestamp stays 0 here.
        facts = new Facts();
        this.status = status;
    }

    public Event(long timestamp, String type, @Nullable Map facts, EventStatus eventStatusComplete) {
        this(type, eventStatusComplete);
        this.timestamp = timestamp;
        if (facts != null) {
            this.facts = facts;
        }
    }

    /** EVENT STATUS TYPES */
    public enum EventStatus {
        /**
         * These strings are written to event_status in the event_queue table, so changing them
         * stops matching against stored rows.
         */
        INCOMPLETE("INCOMPLETE"),
        STAMPED("STAMPED"),
        COMPLETE("COMPLETE");

        private final String mType;

        EventStatus(String type) {
            mType = type;
        }

        @Override
        public String toString() {
            return mType;
        }
    }


}
