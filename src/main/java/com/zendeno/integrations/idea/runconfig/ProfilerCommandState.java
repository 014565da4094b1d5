/*
 * Derives the path of the agent's native library for a JDK: ConfigUtil supplies the library folder
 * for the word size, and System.mapLibraryName adds the platform's file name for zendeno.
 */
package com.zendeno.integrations.idea.runconfig;

import com.intellij.openapi.projectRoots.Sdk;
import com.zendeno.integrations.common.ConfigUtil;

import java.io.File;

/**
 * The profiler agent for a JDK.
 */
class ProfilerCommandState {
    private final Sdk sdk;

    ProfilerCommandState(Sdk sdk) {
        this.sdk = sdk;
    }

    /**
     * The agent's native library in the installation, for the JDK's word size.
     */
    String getAgent() {
        // Only a version string containing "64-Bit" (case-sensitive) asks for the 64-bit folder; a
        // null sdk falls back to getLibraryPath(false).
        boolean x64 = sdk != null && sdk.getVersionString().contains("64-Bit");
        // mapLibraryName turns zendeno into libzendeno.so on Linux and zendeno.dll on Windows.
        return new File(ConfigUtil.getLibraryPath(x64), System.mapLibraryName("zendeno")).getPath();
    }
}
