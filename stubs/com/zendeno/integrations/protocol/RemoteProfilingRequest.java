// Stand-in for the zendeNo profiler's integration library: asks the profiler to attach to a started JVM.
package com.zendeno.integrations.protocol;

import java.io.File;
import java.util.Arrays;

public class RemoteProfilingRequest extends AbstractProfilingRequest {
    private final boolean window;
    private final String configuration;
    private final File[] sourcePaths;
    private final File[] classPaths;
    private final String projectId;
    private final String agentOptions;
    private final int port;

    public RemoteProfilingRequest(boolean window, String configuration, File[] sourcePaths,
            File[] classPaths, String projectId, String agentOptions, int port) {
        this.window = window;
        this.configuration = configuration;
        this.sourcePaths = sourcePaths;
        this.classPaths = classPaths;
        this.projectId = projectId;
        this.agentOptions = agentOptions;
        this.port = port;
    }

    @Override
    public String toString() {
        return "RemoteProfilingRequest[id=" + getProfilingRequestId() + ", window=" + window
                + ", configuration=" + configuration + ", sourcePaths=" + Arrays.toString(sourcePaths)
                + ", classPaths=" + Arrays.toString(classPaths) + ", projectId=" + projectId
                + ", agentOptions=" + agentOptions + ", port=" + port + ']';
    }
}
