/*
 * Extends the shared profiling settings with the agent PATH and a JVM description (PLATFORM,
 * VENDOR, VERSION, X64), all public so editors can read and write them directly.
 */
package com.zendeno.integrations.idea.config;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.Sdk;

/**
 * The profiling settings of a configuration that is neither a local Java launcher nor remote:
 * its JVM configuration and the path of the agent.
 */
public class ProfilerSettings extends com.zendeno.integrations.idea.runner.ProfilerSettings<ConfigEntry> {
    public String PATH = "";
    public String PLATFORM = "";
    public String VENDOR = "";
    public String VERSION = "";
    public boolean X64;

    ConfigEntry getConfigEntry() {
        return new ConfigEntry(PLATFORM, VENDOR, VERSION, X64);
    }

    /**
     * sdk and project are ignored: every call builds a new ConfigEntry from the four fields as
     * they are at that moment.
     */
    @Override
    public ConfigEntry getState(Sdk sdk, Project project) {
        return getConfigEntry();
    }
}
