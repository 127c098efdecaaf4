// Stand-in for an internal class of Adobe mobile core v1 (not served here), with only what
// ConfigurationListenerBootEvent uses.
// e, g and c give the network, the system info (cache directory) and the compressed-file services.
package com.adobe.marketing.mobile;

import java.io.File;

interface PlatformServices {
    Object e();

    SystemInfoService g();

    Object c();

    interface SystemInfoService {
        File getApplicationCacheDir();
    }
}
