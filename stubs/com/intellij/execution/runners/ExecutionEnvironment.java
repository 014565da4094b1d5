// Stand-in for IntelliJ IDEA's OpenAPI: one run of a profile by a runner.
package com.intellij.execution.runners;

import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.configurations.RunnerSettings;

/**
 * Unlike IntelliJ's class, it holds no executor, runner or project.
 */
public class ExecutionEnvironment {
    private final RunConfiguration runProfile;
    private final RunnerSettings runnerSettings;

    public ExecutionEnvironment(RunConfiguration runProfile, RunnerSettings runnerSettings) {
        this.runProfile = runProfile;
        this.runnerSettings = runnerSettings;
    }

    public RunConfiguration getRunProfile() {
        return runProfile;
    }

    public RunnerSettings getRunnerSettings() {
        return runnerSettings;
    }
}
