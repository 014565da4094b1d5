/*
 * Holds one mutable agent port that starts at ProfilerSettings.DEFAULT_PORT (9500); setPort stores
 * any int without a range check.
 */
package com.zendeno.integrations.idea.crypto;

import com.zendeno.integrations.idea.runner.ProfilerSettings;

/**
 * The agent port of local and remote runs.
 */
public class ProfilerContext {
    private int port = ProfilerSettings.DEFAULT_PORT;

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }
}
