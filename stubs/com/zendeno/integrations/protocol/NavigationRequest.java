// Stand-in for the zendeNo profiler's integration library: the profiler asks the IDE to show a class or method.
package com.zendeno.integrations.protocol;

import java.io.Serializable;

public class NavigationRequest implements Serializable {
    private final String profilingRequestId;
    private final String packageName;
    private final String className;
    private final String methodName;
    private final String methodSignature;
    private final String[] parameterTypes;

    /** className is the binary name within the package (Outer$Inner, Outer$1). */
    public NavigationRequest(String profilingRequestId, String packageName, String className, String methodName,
            String methodSignature, String... parameterTypes) {
        this.profilingRequestId = profilingRequestId;
        this.packageName = packageName;
        this.className = className;
        this.methodName = methodName;
        this.methodSignature = methodSignature;
        this.parameterTypes = parameterTypes;
    }

    public String getProfilingRequestId() {
        return profilingRequestId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getClassName() {
        return className;
    }

    public String getMethodName() {
        return methodName;
    }

    public String getMethodSignature() {
        return methodSignature;
    }

    public String[] getParameterTypes() {
        return parameterTypes;
    }
}
