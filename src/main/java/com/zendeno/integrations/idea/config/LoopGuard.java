/*
 * Holds a single package-private static flag that starts out false.
 */
package com.zendeno.integrations.idea.config;

/**
 * The flag the chooser dialog reads.
 */
class LoopGuard {
    static boolean stop;
}
