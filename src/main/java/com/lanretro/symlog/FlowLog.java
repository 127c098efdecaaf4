/*
 * Writes one-line, JSON-like records of calls between named components to the shared logger.
 * Requests go out at verbose level and responses at info level. Both stamp the time in Unix
 * seconds and pass params through sanitizeParams, so the text can sit inside a quoted field.
 */
package com.lanretro.symlog;

public class FlowLog {

    public enum Type {
        REQUEST, RESPONSE
    }

    public enum Entity {
        NMS_PSL,
        NMS_WEBKITBRIDGE,
        NMS_MANAGEMENT,
        NMS_LIFECYCLE,
        NMS_OXYGEN,
        NMS_SPOC,
        BACKEND_CC,
        BACKEND_XLS,
        BACKEND_SAS,
        BACKEND_SSO,
        BACKEND_OXYGEN,
        BACKEND_SPOC,
        BACKEND_SAS_SPOC,
    }

    public enum ResponseType {
        SUCCESS, ERROR
    }

    /**
     * Null becomes an empty string, and double quotes become single quotes so they cannot close
     * the params field early. Text over 1000 chars is cut to its first 999, so a 1500-char input
     * yields 999 chars.
     */
    public static String sanitizeParams(Object input) {
        String output = (input != null) ? input.toString() : "";

        // Replace double quotes with single quotes
        output = output.replace('"', '\'');

        if (output.length() > 1000) {
            return output.substring(0, 999);
        }
        return output;
    }

    public static void logRequest(Entity from, Entity to, String action, Object params) {
        SymLog.v("psl.FlowLog", String.format("FLOW: {\"ts\": %d, \"type\": \"REQUEST\", \"from\": \"%s\", \"to\": \"%s\", \"action\": \"%s\", \"params\": \"%s\"}",
                System.currentTimeMillis() / 1000, from, to, action, sanitizeParams(params)));
    }

    public static void logResponse(Entity from, Entity to, String action, Object params, ResponseType responseType) {
        SymLog.i("psl.FlowLog", String.format("FLOW: {\"ts\": %d, \"type\": \"RESPONSE\", \"from\": \"%s\", \"to\": \"%s\", \"action\": \"%s\", \"params\": \"%s\", \"response_type\": \"%s\"}",
                System.currentTimeMillis() / 1000, from, to, action, sanitizeParams(params), responseType));
    }
}
