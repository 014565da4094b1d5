/*
 * Program runner that launches module run configurations with profiling attached. For each run
 * profile it picks one of three handlers, lets that handler rewrite the JVM parameters before
 * launch, and runs the process. After the process starts, it asks the same handler for a profiling
 * request and submits it with a session that can kill the process. The handler choice is
 * recomputed from the run profile at every step, so settings, patching, checks and request
 * creation always consult the same handler for a given profile.
 */
package com.zendeno.integrations.idea.runner;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.ExecutionResult;
import com.intellij.execution.Executor;
import com.intellij.execution.configurations.ConfigurationInfoProvider;
import com.intellij.execution.configurations.ConfigurationPerRunnerSettings;
import com.intellij.execution.configurations.JavaCommandLine;
import com.intellij.execution.configurations.JavaParameters;
import com.intellij.execution.configurations.ModuleRunProfile;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.configurations.RunProfile;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.execution.remote.RemoteConfiguration;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.runners.JavaPatchableProgramRunner;
import com.intellij.execution.runners.ProcessProxy;
import com.intellij.execution.runners.ProcessProxyFactory;
import com.intellij.execution.runners.RunContentBuilder;
import com.intellij.execution.ui.RunContentDescriptor;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.zendeno.integrations.idea.base.ProfilerService;
import com.zendeno.integrations.idea.config.DefaultProfilingHandler;
import com.zendeno.integrations.idea.crypto.Messages2;
import com.zendeno.integrations.idea.crypto.ProfilerAvailability;
import com.zendeno.integrations.idea.crypto.ProfilerContext;
import com.zendeno.integrations.idea.crypto.RunProfileChecks;
import com.zendeno.integrations.idea.remote.RemoteProfilingHandler;
import com.zendeno.integrations.idea.runconfig.ProfilerConfigType;
import com.zendeno.integrations.protocol.AbstractProfilingRequest;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class ProfilerRunner extends JavaPatchableProgramRunner<ProfilerSettings<?>> {
    /**
     * Handler used when a profile matches neither the default nor the remote check in
     * selectHandler.
     */
    private final ProfilerHandler<?> localHandler;
    private final ProfilerHandler<?> remoteHandler;
    private final ProfilerHandler<?> defaultHandler;
    /**
     * Fixed strings decoded once at class load: index 0 is the runner id and index 3 is the
     * message key reported when profiling is unavailable.
     */
    private static final String[] STRINGS = {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
    };

    ProfilerRunner() {
        // One context instance is shared by the local and remote handlers; the default handler is
        // built without it.
        ProfilerContext profilerContext = new ProfilerContext();
        localHandler = new ProfilerConfigType(profilerContext);
        remoteHandler = new RemoteProfilingHandler(profilerContext);
        defaultHandler = new DefaultProfilingHandler();
    }

    // Decodes a string stored XOR-masked with a repeating five-value key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // Each character is XOR-ed with the key value for its position modulo five, so
            // applying the same mask again restores the input.
            chars[i] = (char) (chars[i] ^ keyAt(i));
        }
        // Interning returns the canonical instance, so equal decoded strings are the same object.
        return new String(chars).intern();
    }

    private static int keyAt(int index) {
        // The key repeats with period five, e.g. index 7 uses the same value as index 2.
        switch (index % 5) {
            case 0:
                return 52;
            case 1:
                return 99;
            case 2:
                return 49;
            case 3:
                return 11;
            default:
                return 69;
        }
    }

    @NotNull
    public String getRunnerId() {
        return STRINGS[0];
    }

    public boolean canRun(@NotNull String runnerId, @NotNull RunProfile profile) {
        // Accepts only this runner's id and module run profiles, and rejects remote configurations
        // even though they are module profiles.
        return runnerId.equals(getRunnerId()) && profile instanceof ModuleRunProfile && !(profile instanceof RemoteConfiguration);
    }

    @Override
    public ProfilerSettings<?> createConfigurationData(ConfigurationInfoProvider provider) {
        // The settings object comes from whichever handler the configuration selects, so its
        // concrete type varies per configuration.
        return selectHandler(provider.getConfiguration()).createSettings();
    }

    public void patch(JavaParameters javaParameters, RunnerSettings settings,
            boolean beforeExecution) throws ExecutionException {
        // The availability check runs before any parameter is touched, so an unavailable profiler
        // aborts the launch with a localized error and leaves the command line unchanged.
        if(!ProfilerAvailability.isAvailable()) {
            throw new ExecutionException(Messages2.localize(STRINGS[3]));
        }
        selectHandler(settings.getRunProfile()).applyParameters(javaParameters, settings);
    }

    public void checkConfiguration(RunnerSettings settings,
            ConfigurationPerRunnerSettings configurationPerRunnerSettings) throws RuntimeConfigurationException {
        selectHandler(settings.getRunProfile()).checkConfiguration(settings);
    }

    public void onProcessStarted(RunnerSettings runnerSettings,
            ExecutionResult executionResult) {
        // Assumes the run profile is a RunConfiguration; any other profile type fails here with a
        // ClassCastException.
        Project project = ((RunConfiguration)runnerSettings.getRunProfile()).getProject();
        AbstractProfilingRequest request = selectHandler(
                runnerSettings.getRunProfile()).createRequest(project, runnerSettings);
        // The session holds the process handler, so the profiler service can terminate the process
        // through it.
        ProfilerService.getInstance().submit(request, new ProcessHandlerSession(project,
                executionResult.getProcessHandler()));
    }

    public AnAction[] createActions(ExecutionResult result) {
        // No extra actions are added to the run content toolbar.
        return AnAction.EMPTY_ARRAY;
    }

    public SettingsEditor<ProfilerSettings<?>> getSettingsEditor(Executor executor,
            RunConfiguration configuration) {
        // Unchecked cast: the handler's editor is assumed to edit ProfilerSettings of the selected
        // handler's kind.
        return (SettingsEditor<ProfilerSettings<?>>) selectHandler(configuration).createSettingsEditor(configuration.getProject());
    }

    // Patches the Java command line for profiling before the process is started
    @Nullable
    protected RunContentDescriptor doExecute(Project project, Executor executor,
            RunProfileState state, RunContentDescriptor contentToReuse,
            ExecutionEnvironment env) throws ExecutionException {
        // Unsaved editor changes are written to disk before launching, so the process sees the
        // current files.
        FileDocumentManager.getInstance().saveAllDocuments();
        final ExecutionResult executionResult;
        // Only Java command-line states are patched and proxied; any other state is executed
        // without profiling parameters.
        if (state instanceof JavaCommandLine) {
            patch(((JavaCommandLine)state).getJavaParameters(),
                    state.getRunnerSettings(), true);
            // The proxy must be created from the patched command line before execution and
            // attached to the handler afterwards; it may be null, in which case nothing is
            // attached.
            ProcessProxy proxy = ProcessProxyFactory.getInstance()
                    .createCommandLineProxy((JavaCommandLine)state);

            executionResult = state.execute(executor, this);

            if (proxy != null && executionResult != null) {
                proxy.attach(executionResult.getProcessHandler());
            }
        }
        else {
            executionResult = state.execute(executor, this);
        }
        // When execution yields no result, no profiling request is submitted and no run content is
        // shown.
        if (executionResult != null) {
            // The request uses the environment's runner settings, while patching used the state's
            // runner settings.
            onProcessStarted(env.getRunnerSettings(), executionResult);
            RunContentBuilder contentBuilder = new RunContentBuilder(project, this, executor);
            contentBuilder.setExecutionResult(executionResult);
            contentBuilder.setEnvironment(env);

            for(AnAction action : createActions(contentBuilder.getExecutionResult())) {
                contentBuilder.addAction(action);
            }
            return contentBuilder.showRunContent(contentToReuse);
        }
        return null;
    }

    @NotNull
    private ProfilerHandler<?> selectHandler(RunProfile profile) {
        ProfilerHandler<?> handler;
        // The default check comes first, so a profile that matches both the default and the remote
        // checks is handled by the default handler.
        if (RunProfileChecks.usesDefaultHandler(profile)) {
            handler = defaultHandler;
        }
        else if(RunProfileChecks.usesRemoteHandler(profile)) {
            handler = remoteHandler;
        }
        else {
            handler = localHandler;
        }
        return handler;
    }
}
