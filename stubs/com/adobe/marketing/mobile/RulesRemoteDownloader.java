// Stand-in for an internal class of Adobe mobile core v1 (not served here), with only what
// ConfigurationListenerBootEvent uses.
package com.adobe.marketing.mobile;

class RulesRemoteDownloader extends RemoteDownloader {
    RulesRemoteDownloader(Object network, PlatformServices.SystemInfoService systemInfo, Object compressedFiles,
            String url, String directory) throws MissingPlatformServicesException {
        super(network, systemInfo, url, directory);
    }
}
