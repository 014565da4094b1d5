// Stand-in for IntelliJ IDEA's OpenAPI: a runner that patches a Java command line; execute() is the IDE's call.
package com.intellij.execution.runners;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.ExecutionResult;
import com.intellij.execution.Executor;
import com.intellij.execution.configurations.ConfigurationInfoProvider;
import com.intellij.execution.configurations.ConfigurationPerRunnerSettings;
import com.intellij.execution.configurations.JavaParameters;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.execution.ui.RunContentDescriptor;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;

public abstract class JavaPatchableProgramRunner<T> implements ProgramRunner {
    public abstract T createConfigurationData(ConfigurationInfoProvider provider);

    public abstract void patch(JavaParameters javaParameters, RunnerSettings settings, boolean beforeExecution)
            throws ExecutionException;

    public abstract void checkConfiguration(RunnerSettings settings,
            ConfigurationPerRunnerSettings configurationPerRunnerSettings) throws RuntimeConfigurationException;

    public abstract void onProcessStarted(RunnerSettings settings, ExecutionResult executionResult);

    public abstract AnAction[] createActions(ExecutionResult result);

    public abstract SettingsEditor<T> getSettingsEditor(Executor executor, RunConfiguration configuration);

    protected abstract RunContentDescriptor doExecute(Project project, Executor executor, RunProfileState state,
            RunContentDescriptor contentToReuse, ExecutionEnvironment env) throws ExecutionException;

    /**
     * Calls doExecute directly with null content to reuse, whereas IntelliJ starts the run through
     * its execution manager, which runs before-launch tasks.
     */
    public RunContentDescriptor execute(Executor executor, ExecutionEnvironment env) throws ExecutionException {
        RunConfiguration profile = env.getRunProfile();
        return doExecute(profile.getProject(), executor, profile.getState(executor, env), null, env);
    }
}
