/*
 * Base of every kind of profiling settings: public flag and port fields that editors read and
 * write directly, and getState to turn the settings into an S for a given JDK and project.
 */
package com.zendeno.integrations.idea.runner;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.Sdk;

/**
 * The profiling settings of a run configuration.
 * @param <S> What the settings give for a JDK and project.
 */
public abstract class ProfilerSettings<S> {
    /**
     * ProfilerContext starts from the same 9500, so fresh settings and the shared context agree on
     * the port until one of them is changed.
     */
    public static final int DEFAULT_PORT = 9500;

    public boolean WINDOW;
    public boolean JVMPI;
    public boolean INTERPRETED;
    public int PORT = DEFAULT_PORT;

    public int getPort() {
        return PORT;
    }

    /**
     * Stores any int as the port; no range check is made here.
     */
    public void setPort(int port) {
        PORT = port;
    }

    public abstract S getState(Sdk sdk, Project project);
}
