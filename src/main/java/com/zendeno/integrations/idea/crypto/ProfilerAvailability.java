/*
 * Treats the profiler as installed only when the path from ConfigUtil.getExecutable() names an
 * existing regular file; a directory at that path counts as absent.
 */
package com.zendeno.integrations.idea.crypto;

import com.zendeno.integrations.common.ConfigUtil;

import java.io.File;

/**
 * Whether the profiler is installed: its launcher exists.
 */
public class ProfilerAvailability {
    public static boolean isAvailable() {
        return new File(ConfigUtil.getExecutable()).isFile();
    }
}
