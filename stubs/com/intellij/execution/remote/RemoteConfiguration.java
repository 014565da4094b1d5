// Stand-in for IntelliJ IDEA's OpenAPI: the remote debug configuration, which attaches to a running JVM.
package com.intellij.execution.remote;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.Executor;
import com.intellij.execution.configurations.ModuleRunProfile;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.openapi.project.Project;

public class RemoteConfiguration implements RunConfiguration, ModuleRunProfile {
    private final Project project;
    private final String name;

    public RemoteConfiguration(Project project, String name) {
        this.project = project;
        this.name = name;
    }

    public Project getProject() {
        return project;
    }

    public String getName() {
        return name;
    }

    /**
     * Always throws, unlike IntelliJ, whose remote configuration returns a state that attaches the
     * debugger to the running JVM.
     */
    public RunProfileState getState(Executor executor, ExecutionEnvironment environment) throws ExecutionException {
        throw new ExecutionException(name + ": attaching a debugger is not part of this host");
    }
}
