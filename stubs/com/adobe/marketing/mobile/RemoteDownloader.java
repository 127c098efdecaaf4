// Stand-in for an internal class of Adobe mobile core v1 (not served here), with only what
// ConfigurationListenerBootEvent uses.
// a is the download cache, c the URL and d the cache directory name.
package com.adobe.marketing.mobile;

import java.io.File;

class RemoteDownloader {
    final Cache a;
    final String c;
    final String d;

    RemoteDownloader(Object network, PlatformServices.SystemInfoService systemInfo, String url, String directory)
            throws MissingPlatformServicesException {
        if (systemInfo == null) {
            throw new MissingPlatformServicesException("system info service is missing");
        }
        a = new Cache(systemInfo.getApplicationCacheDir());
        c = url;
        d = directory;
    }

    static final class Cache {
        private final File root;

        Cache(File root) {
            this.root = root;
        }

        /** The file already downloaded from url into directory, or null. */
        File e(String url, String directory) {
            if (root == null || url == null) {
                return null;
            }
            File file = new File(new File(root, directory), Integer.toHexString(url.hashCode()));
            return file.exists() ? file : null;
        }
    }
}
