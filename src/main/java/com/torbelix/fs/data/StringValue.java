package com.torbelix.fs.data;

/**
 * Out-parameter for string values read from the native file system (file parameters).
 * {@hide}
 */
public class StringValue {

    public String value;

    public StringValue() {}

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
