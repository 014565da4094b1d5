/*
 * Defines a run configuration type on top of ProfilingRunnerBase. It creates ProfilerRunProfile
 * settings and a ProfilerSettingsEditor to edit them. It builds the command line by reading the
 * agent from the profile's ProfilerCommandState and handing it, with the jvmpi and interpreted
 * flags, to the ProfilerService singleton. The port is read from and written to the
 * ProfilerContext given to the constructor. Agent options come from a static string table that is
 * filled once when the class loads, and the public modified flag is shared with
 * ProfilerSettingsEditor, which reads and flips it.
 */
package com.zendeno.integrations.idea.runconfig;

import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.Sdk;
import com.zendeno.integrations.idea.base.ProfilerService;
import com.zendeno.integrations.idea.crypto.ProfilerContext;
import com.zendeno.integrations.idea.runner.ProfilingRunnerBase;
import com.zendeno.integrations.idea.runner.ProfilerSettings;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * zendeNo configuration type.
 */
public class ProfilerConfigType extends ProfilingRunnerBase<ProfilerRunProfile>
{
    /**
     * Profiler context.
     */
    private final ProfilerContext profilerContext;

    /**
     * Shared by every instance and by ProfilerSettingsEditor, which reads it in resetEditorFrom,
     * applyEditorTo and setButtonText; resetEditorFrom inverts it whenever Messages2.counter is
     * non-zero.
     */
    public static boolean modified = false;

    /**
     * Creates a new instance.
     * @param profilerContext Profiler context.
     */
    public ProfilerConfigType(final ProfilerContext profilerContext)
    {
        // getPort and setPort go through this context, so runners that hold the same context see
        // the same port.
        this.profilerContext = profilerContext;
    }

    @Override
    public ProfilerSettings<?> createSettings()
    {
        // Each call returns a new ProfilerRunProfile, which is the type the editor from
        // createSettingsEditor reads and writes.
        return new ProfilerRunProfile();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SettingsEditor<ProfilerRunProfile> createSettingsEditor(@NotNull final Project project)
    {
        // Each call builds a new editor, and the project argument is not used.
        return new ProfilerSettingsEditor();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void checkConfiguration(final RunnerSettings<ProfilerRunProfile> settings) throws RuntimeConfigurationException
    {
        // nothing to do here
    }

    /**
     * Builds the command executed by the runner.
     * @param sdk Selected sdk, if any.
     * @param project Project.
     * @param settings Settings.
     * @param jvmpi Flag passed on to the profiler service.
     * @param interpreted Flag passed on to the profiler service.
     * @return the command.
     */
    @Override
    public String buildCommand(@Nullable final Sdk sdk, @NotNull final Project project, final ProfilerRunProfile settings, final boolean jvmpi, final boolean interpreted)
    {
        // getState wraps only the sdk in a new ProfilerCommandState; sdk may be null and is passed
        // on unchecked.
        ProfilerCommandState commandState = settings.getState(sdk, project);
        String agent = commandState.getAgent();
        ProfilerService profilerService = ProfilerService.getInstance();
        // jvmpi and interpreted are passed through unchanged, so this method contributes only the
        // agent.
        return profilerService.buildCommandLine(agent, jvmpi, interpreted);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected String getAgentOptions(RunnerSettings<ProfilerRunProfile> settings)
    {
        // The settings are ignored; the value is the third entry of the static table, which is set
        // before any instance exists.
        return strings[2];
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected int getPort(RunnerSettings<ProfilerRunProfile> settings)
    {
        // The settings are ignored; the port comes from the shared context.
        return profilerContext.getPort();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void setPort(final int port)
    {
        profilerContext.setPort(port);
    }

    /**
     * Holds three entries, all assigned by the static block below when the class loads.
     */
    private static final String[] strings;

    // Decodes the obfuscated string table.
    static {
        String[] decoded = new String[3];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int step = -1;
        decodeLoop:
        while (true) {
            // Each pass of the labeled loop turns the current encoded value into one table entry;
            // step records which entry it is, starting at -1 for the first.
            int currentStep = step;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            // a string of one character is decoded before the length check
            boolean decodeNext = length == 1;
            // Each turn of this loop either transforms chars[position] and advances position, or
            // checks whether all characters are done, so a string of length n takes n transform
            // turns.
            while (true) {
                if (decodeNext) {
                    int charIndex = position;
                    while (true) {
                        char value = chars[charIndex];
                        int key;
                        // The key repeats every five positions; for example, position 7 gives 7 %
                        // 5 = 2 and key 34, so chars[7] is XORed with 34.
                        switch (position % 5) {
                            case 0:
                                key = 49;
                                break;
                            case 1:
                                key = 12;
                                break;
                            case 2:
                                key = 34;
                                break;
                            case 3:
                                key = 49;
                                break;
                            default:
                                key = 62;
                                break;
                        }
                        chars[charIndex] = (char) (value ^ key);
                        position++;
                        // length is non-zero whenever this point is reached, so exactly one
                        // character is transformed per turn.
                        if (length != 0) {
                            break;
                        }
                        charIndex = length;
                    }
                    decodeNext = false;
                    continue;
                }
                // Once every character is processed, the text is interned and currentStep picks
                // its slot: step -1 fills index 0, step 0 fills index 1, and step 1 fills index 2
                // and ends the loop.
                if (length <= position) {
                    String text = new String(chars).intern();
                    switch (currentStep) {
                        case 0:
                            target[index] = text;
                            target = decoded;
                            index = 2;
                            encoded = "";
                            step = 1;
                            continue decodeLoop;
                        case 1:
                            target[index] = text;
                            // strings is assigned only here, after all three slots hold a value.
                            strings = decoded;
                            break decodeLoop;
                        default:
                            target[index] = text;
                            target = decoded;
                            index = 1;
                            encoded = "";
                            step = 0;
                            continue decodeLoop;
                    }
                }
                decodeNext = true;
            }
        }
    }
}
