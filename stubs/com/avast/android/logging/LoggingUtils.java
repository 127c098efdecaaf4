// Stand-in for the vendor logging library's LoggingUtils (com.avast.android.logging, not served here).
package com.avast.android.logging;

public final class LoggingUtils {
    private LoggingUtils() {
    }

    /**
     * Fits a tag into maxLength characters: a dotted class name first has its package parts cut to their
     * first letters ("com.example.app.Main" gives "c.e.a.Main"); what is still too long keeps its end.
     */
    public static String shortenClassNameTag(String tag, int maxLength) {
        if (tag.length() <= maxLength) {
            return tag;
        }
        String[] parts = tag.split("\\.");
        StringBuilder shorter = new StringBuilder();
        for (int i = 0; i < parts.length - 1; i++) {
            if (!parts[i].isEmpty()) {
                shorter.append(parts[i].charAt(0));
            }
            shorter.append('.');
        }
        shorter.append(parts[parts.length - 1]);
        String result = shorter.toString();
        return result.length() <= maxLength ? result : result.substring(result.length() - maxLength);
    }
}
