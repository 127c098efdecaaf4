// Stand-in for Adobe Experience Platform Mobile SDK v1 core's LoggingMode (not served here).
package com.adobe.marketing.mobile;

public enum LoggingMode {
    ERROR,
    WARNING,
    DEBUG,
    VERBOSE
}
