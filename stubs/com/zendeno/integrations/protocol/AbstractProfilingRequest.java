// Stand-in for the zendeNo profiler's integration library: a request for the profiler, under the id of its session.
package com.zendeno.integrations.protocol;

import java.io.Serializable;

public abstract class AbstractProfilingRequest implements Serializable {
    private String profilingRequestId;

    public String getProfilingRequestId() {
        return profilingRequestId;
    }

    public void setProfilingRequestId(String profilingRequestId) {
        this.profilingRequestId = profilingRequestId;
    }
}
