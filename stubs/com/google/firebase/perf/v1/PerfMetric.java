// Stand-in for Firebase Performance Monitoring's PerfMetric message (not served here): a trace's name and
// duration, encoded as text.
package com.google.firebase.perf.v1;

import java.nio.charset.StandardCharsets;

public final class PerfMetric {
    private final String name;
    private final long durationUs;

    public PerfMetric(String name, long durationUs) {
        this.name = name;
        this.durationUs = durationUs;
    }

    public byte[] toByteArray() {
        return (name + "=" + durationUs).getBytes(StandardCharsets.UTF_8);
    }
}
