/*
 * Holds the four-part WebView version bounds that CertificateTransparencyWorkaround tests against,
 * and the pattern that parses a version name. Version compares part by part from major to
 * minorPatch, so 54.0.2840.85 sorts after 54.0.2840.68.
 */
package com.lanretro.javascriptbridge.ctworkaround;

import java.util.Arrays;
import java.util.regex.Pattern;

// WebView versions that bound the Certificate Transparency issue.
class WebViewVersions {
    /**
     * Anchored at both ends, so extra text or a fifth part makes the match fail.
     */
    public static final Pattern versionPattern = Pattern.compile("^(\\d+)\\.(\\d+)\\.(\\d+)\\.(\\d+)$");

    public static final Version versionStart = new Version(53, 0, 0, 0);
    public static final Version versionIssueStart = new Version(54, 0, 2840, 68);
    public static final Version versionIssueEnd = new Version(54, 0, 2840, 85);
    public static final Version versionFixed = new Version(55, 0, 2883, 54);


    public static class Version implements Comparable<Version> {
        public final int[] parts;

        public Version(int major, int minor, int build, int minorPatch) {
            this.parts = new int[]{major, minor, build, minorPatch};
        }

        @Override
        public final int compareTo(Version other) {
            for (int i=0; i<4; i++) {
                // Returns the raw difference of the first unequal part rather than -1, 0 or 1, so
                // callers should test only its sign.
                int diff = this.parts[i] - other.parts[i];
                if (diff != 0) {
                    return diff;
                }
            }
            return 0;
        }

        @Override
        public final boolean equals(Object obj) {
            if (!(obj instanceof Version)) {
                return false;
            }
            // Equality and hashCode use the same four parts, which matches compareTo returning
            // zero.
            return Arrays.equals(this.parts, ((Version) obj).parts);
        }

        @Override
        public final int hashCode() {
            return Arrays.hashCode(parts);
        }
    }
}
