// Stand-in for the embedded browser engine's user-agent client hints (com.torbelix.xwalk.refactor.XWalkClientHints):
// XWalkView sends them as Sec-CH-UA request headers.
package com.torbelix.xwalk.refactor;

import java.util.Map;

public class XWalkClientHints {
    private static volatile UserAgentBrand[] brands = new UserAgentBrand[0];
    private static volatile String fullVersion = "";
    private static volatile String platform = "";
    private static volatile String platformVersion = "";
    private static volatile String architecture = "";
    private static volatile boolean mobile;

    public class UserAgentBrand {
        final String brand;
        final String majorVersion;
        final String fullVersion;

        public UserAgentBrand(String brand, String majorVersion, String fullVersion) {
            this.brand = brand;
            this.majorVersion = majorVersion;
            this.fullVersion = fullVersion;
        }
    }

    public static void setUserAgentBrandList(UserAgentBrand[] list) { brands = list.clone(); }
    public static void setFullVersion(String v) { fullVersion = v; }
    public static void setPlatform(String v) { platform = v; }
    public static void setPlatformVersion(String v) { platformVersion = v; }
    public static void setArchitecture(String v) { architecture = v; }
    public static void setMobile(boolean v) { mobile = v; }

    /** The low-entropy hints every request carries. */
    static void addHeaders(Map<String, String> headers) {
        StringBuilder ua = new StringBuilder();
        for (UserAgentBrand b : brands) {
            if (ua.length() > 0) ua.append(", ");
            ua.append('"').append(b.brand).append("\";v=\"").append(b.majorVersion).append('"');
        }
        if (ua.length() > 0) headers.put("Sec-CH-UA", ua.toString());
        headers.put("Sec-CH-UA-Mobile", mobile ? "?1" : "?0");
        if (!platform.isEmpty()) headers.put("Sec-CH-UA-Platform", '"' + platform + '"');
    }
}
