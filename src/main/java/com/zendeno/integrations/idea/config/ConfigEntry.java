/*
 * An immutable description of a JVM configuration. The editor reads its parts into the settings
 * and shows it by its display name.
 */
package com.zendeno.integrations.idea.config;

/**
 * A JVM configuration: platform, vendor, version, 64-bit.
 */
class ConfigEntry {
    private final String platform;
    private final String vendor;
    private final String version;
    private final boolean x64;

    ConfigEntry(String platform, String vendor, String version, boolean x64) {
        this.platform = platform;
        this.vendor = vendor;
        this.version = version;
        this.x64 = x64;
    }

    String getPlatform() {
        return platform;
    }

    String getVendor() {
        return vendor;
    }

    String getVersion() {
        return version;
    }

    boolean isX64() {
        return x64;
    }

    /**
     * The name is vendor, version, then the platform in parentheses. For platform "Linux", vendor
     * "Vendor", version "17" and 64-bit, it gives "Vendor 17 (Linux, 64-bit)"; for 32-bit, it
     * gives "Vendor 17 (Linux)".
     */
    String getDisplayName() {
        return vendor + ' ' + version + " (" + platform + (x64 ? ", 64-bit)" : ")");
    }
}
