/*
 * Declares what the runner needs from one kind of run configuration to profile it: fresh settings
 * and an editor for them, a validation step that may refuse the run, the patching of the JVM
 * launch, the request handed to the profiler and the agent's command template. T ties the
 * settings, editor and runner settings of one kind together.
 */
package com.zendeno.integrations.idea.runner;

import com.intellij.execution.configurations.JavaParameters;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.Sdk;
import com.zendeno.integrations.protocol.AbstractProfilingRequest;

/**
 * Profiles one kind of run configuration for the runner.
 * @param <T> The settings of that kind.
 */
public interface ProfilerHandler<T extends ProfilerSettings<?>> {
    /**
     * Returns ProfilerSettings<?> rather than T, so a caller must cast to the kind's own class to
     * reach its fields, as the tests do with the runner's configuration data.
     */
    ProfilerSettings<?> createSettings();

    SettingsEditor<T> createSettingsEditor(Project project);

    /**
     * An implementation refuses settings by throwing; DefaultProfilingHandler's override accepts
     * everything and declares no exception.
     */
    void checkConfiguration(RunnerSettings<T> settings) throws RuntimeConfigurationException;

    void applyParameters(JavaParameters javaParameters, RunnerSettings<T> runnerSettings);

    AbstractProfilingRequest createRequest(Project project, RunnerSettings<T> runnerSettings);

    /**
     * The command template that starts the profiling agent.
     * @param jvmpi The settings' JVMPI flag.
     * @param interpreted The settings' INTERPRETED flag.
     */
    String buildCommand(Sdk sdk, Project project, T settings, boolean jvmpi, boolean interpreted);
}
