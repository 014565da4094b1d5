/*
 * Supplies ProfilingRunnerBase's hooks for the configuration kind that carries its own agent
 * settings. Everything is read from the ProfilerSettings of this package: the command is built by
 * ProfilerService from settings.PATH and the two flags, the same PATH is handed over as the agent
 * options, and the port stays settings.PORT because setPort keeps nothing. In ProfilerRunnerTest,
 * PATH /agents/zendeno.so with PORT 9600 comes out as -agentpath:/agents/zendeno.so,
 * agentOptions=/agents/zendeno.so and port=9600.
 */
package com.zendeno.integrations.idea.config;

import com.intellij.execution.configurations.JavaParameters;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.Sdk;
import com.zendeno.integrations.idea.base.ProfilerService;
import com.zendeno.integrations.idea.runner.ProfilingRunnerBase;

/**
 * Profiles any configuration that is neither a local Java launcher nor remote: the agent, its port and the
 * JVM's word size come from the settings.
 */
public class DefaultProfilingHandler extends ProfilingRunnerBase<ProfilerSettings> {
    public static boolean toggled;

    @Override
    public ProfilerSettings createSettings() {
        return new ProfilerSettings();
    }

    @Override
    public SettingsEditor<ProfilerSettings> createSettingsEditor(Project project) {
        return new ConfigSettingsEditor();
    }

    /**
     * Accepts any settings and throws nothing, so a PATH that was never filled in is not refused
     * before the run.
     */
    @Override
    public void checkConfiguration(RunnerSettings<ProfilerSettings> settings) {
        // nothing to do here
    }

    /**
     * Only settings.PATH and the two flags reach ProfilerService; sdk and project play no part, so
     * the JDK chosen does not change the command for this kind.
     */
    @Override
    public String buildCommand(Sdk sdk, Project project, ProfilerSettings settings, boolean jvmpi,
            boolean interpreted) {
        return ProfilerService.getInstance().buildCommandLine(settings.PATH, jvmpi, interpreted);
    }

    @Override
    protected String getAgentOptions(RunnerSettings<ProfilerSettings> runnerSettings) {
        return runnerSettings.getData().PATH;
    }

    @Override
    protected int getPort(RunnerSettings<ProfilerSettings> runnerSettings) {
        return runnerSettings.getData().PORT;
    }

    /**
     * Ignored on purpose: a port chosen elsewhere is never written back, so getPort keeps
     * answering settings.PORT.
     */
    @Override
    protected void setPort(int port) {
        // the port is kept in the settings
    }

    /**
     * Takes the X64 flag from the settings instead of looking at the JDK in javaParameters, unlike
     * ProfilerCommandState, which reads the SDK's version string.
     */
    @Override
    protected boolean uses64BitJvm(JavaParameters javaParameters, RunnerSettings<ProfilerSettings> runnerSettings) {
        return runnerSettings.getData().X64;
    }
}
