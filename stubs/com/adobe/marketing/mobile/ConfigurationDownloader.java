// Stand-in for an internal class of Adobe mobile core v1 (not served here), with only what
// ConfigurationListenerBootEvent uses.
// g reads the configuration cached for one app id.
package com.adobe.marketing.mobile;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

class ConfigurationDownloader {
    private final File cached;

    ConfigurationDownloader(File cached) {
        this.cached = cached;
    }

    String g() {
        try {
            return cached.exists() ? new String(Files.readAllBytes(cached.toPath()), StandardCharsets.UTF_8) : null;
        } catch (IOException e) {
            return null;
        }
    }
}
