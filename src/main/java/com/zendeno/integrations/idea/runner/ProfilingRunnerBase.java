/*
 * Shared handler logic that prepares a JVM launch for profiling and then describes that launch to
 * the profiling service. applyParameters blanks certain VM parameters and looks up a command
 * template for the JDK and project. It substitutes a port into the template, lets subclasses edit
 * it, and prepends the resulting arguments. Unless the template carries a marker, it also adds an
 * agent jar option and extends the native library path in the environment. createRequest reads
 * back the port that applyParameters stored in the settings data, so it gives a meaningful port
 * only after parameters were applied for the same settings.
 */
package com.zendeno.integrations.idea.runner;

import com.intellij.execution.configurations.JavaParameters;
import com.intellij.execution.configurations.ParametersList;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.OrderEnumerator;
import com.intellij.util.PathsList;
import com.zendeno.integrations.common.ConfigUtil;
import com.zendeno.integrations.idea.cache.TemplateCache;
import com.zendeno.integrations.protocol.AbstractProfilingRequest;
import com.zendeno.integrations.protocol.RemoteProfilingRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NonNls;

public abstract class ProfilingRunnerBase<T extends ProfilerSettings<?>> implements ProfilerHandler<T> {

    public static int tickCounter;
    /**
     * Index 0, 6 and the prefix at 1 select VM parameters to blank; 2 prefixes the agent jar path;
     * 3 and 4 are the port pattern and its replacement prefix; 5 is the marker that skips agent
     * and native setup.
     */
    private static final String[] STRINGS = {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
    };

    // Decodes a string stored XOR-masked with a repeating five-value key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ keyAt(i));
        }
        return new String(chars).intern();
    }

    private static int keyAt(int index) {
        switch (index % 5) {
            case 0:
                return 2;
            case 1:
                return 66;
            case 2:
                return 47;
            case 3:
                return 101;
            default:
                return 66;
        }
    }

    @Override
    public void applyParameters(final JavaParameters javaParameters,
            RunnerSettings<T> runnerSettings) {
        final ParametersList parametersList = javaParameters.getVMParametersList();
        for(final String param : parametersList.getArray()) {
            // Blank out matching VM parameters
            if(STRINGS[0].equals(param)
                    || STRINGS[6].equals(param)
                    || param.startsWith(STRINGS[1])) {
                // Matching entries are replaced by an empty string rather than removed from the
                // list.
                parametersList.replaceOrAppend(param, "");
            }
        }

        Project project = ((RunConfiguration)runnerSettings.getRunProfile()).getProject();
        String commandTemplate = TemplateCache.getInstance().getCommandTemplate(this, javaParameters.getJdk(),
                project, runnerSettings.getData());
        // Without a template, the only change to the command line is the blanking above.
        if(commandTemplate != null) {
            int port = getPort(runnerSettings);
            // The port is stored in the settings data so that createRequest, called after the
            // process starts, reports the same port.
            runnerSettings.getData().setPort(port);

            // replaceFirst treats STRINGS[3] as a regular expression and changes only its first
            // match; with port 8849 the match becomes STRINGS[4] followed by "8849".
            commandTemplate = commandTemplate.replaceFirst(STRINGS[3], STRINGS[4]+port);
            commandTemplate = processCommand(commandTemplate, runnerSettings.getData());
            final List<String> templateArgs = new ArrayList<>();
            ConfigUtil.splitupArguments(templateArgs, commandTemplate);
            // Prepending from last to first keeps template order: for arguments a, b, c it
            // prepends c, then b, then a, giving a b c ahead of the existing VM parameters.
            for(int i=templateArgs.size()-1; i>=0; i--) {
                parametersList.prepend(templateArgs.get(i));
            }
            if(!commandTemplate.contains(STRINGS[5])) {
                // Prepended after the template arguments, the agent option ends up in front of
                // them.
                parametersList.prepend(STRINGS[2]+getAgentJarPath(runnerSettings));
                setupNativeLibraryPath(javaParameters, runnerSettings);
            }
        }
    }

    @Override
    public AbstractProfilingRequest createRequest(Project project, RunnerSettings<T> runnerSettings) {
        boolean window = runnerSettings.getData().WINDOW;
        String configuration = runnerSettings.getRunProfile().getName();
        File[] sourcePaths = toFileArray(OrderEnumerator.orderEntries(
                project).getSourcePathsList());
        File[] classPaths = toFileArray(OrderEnumerator.orderEntries(
                project).getPathsList());
        // Combines the project location hash and the configuration name, e.g. hash "1a2b" and
        // configuration "App" give "1a2b#App".
        String projectId = project.getLocationHash() + '#' + configuration;
        String agentOptions = getAgentOptions(runnerSettings);
        int port = runnerSettings.getData().getPort();
        // Passes the stored port to the subclass so it can record the port used for this request.
        setPort(port);
        return new RemoteProfilingRequest(window, configuration,
                sourcePaths, classPaths, projectId, agentOptions, port);
    }

    protected abstract String getAgentOptions(RunnerSettings<T> runnerSettings);

    protected abstract int getPort(RunnerSettings<T> runnerSettings);

    protected abstract void setPort(int port);

    @NonNls
    protected String getAgentJarPath(RunnerSettings<T> runnerSettings) {
        return ConfigUtil.getAgentJar();
    }

    protected String processCommand(String commandTemplate,
            T profilerSettings) {
        // Default implementation does nothing
        return commandTemplate;
    }

    private void setupNativeLibraryPath(JavaParameters javaParameters,
            RunnerSettings<T> runnerSettings) {
        // A fresh environment map is paired with passing the parent environment, so adding one
        // variable does not drop the inherited ones.
        if (javaParameters.getEnv() == null) {
            javaParameters.setEnv(new HashMap<>());
            javaParameters.setPassParentEnvs(true);
        }

        StringBuilder envName = new StringBuilder(
                ConfigUtil.getNativePathVariableName());
        StringBuilder libPathSetting = new StringBuilder();
        // The launch environment is searched first and the system environment second, matching
        // keys case-insensitively; on a match, envName takes the existing key's spelling so the
        // value overwrites that entry rather than adding a differently cased duplicate.
        boolean found = findEnvKeyIgnoreCase(envName, libPathSetting,
                javaParameters.getEnv()) || findEnvKeyIgnoreCase(envName,
                        libPathSetting, System.getenv());
        if (found) {
            // The result is library path, separator, then the old value; e.g. old "/usr/lib" on
            // Unix gives "<lib>:/usr/lib", while with no old value only the library path is set.
            libPathSetting.insert(0, File.pathSeparatorChar);
        }

        libPathSetting.insert(0, ConfigUtil.getLibraryPath(
                uses64BitJvm(javaParameters, runnerSettings)));

        javaParameters.getEnv().put(envName.toString(),
                libPathSetting.toString());
    }

    protected boolean uses64BitJvm(JavaParameters javaParameters,
            RunnerSettings<T> runnerSettings) {
        // Returns true as soon as any VM argument is recognized as selecting a 64-bit JVM; with no
        // such argument the result is false.
        for (String arg : javaParameters.getVMParametersList().getArray()) {
            if (ConfigUtil.is64Bit(arg)) {
                return true;
            }
        }
        return false;
    }

    private boolean findEnvKeyIgnoreCase(StringBuilder keyName,
            StringBuilder value, Map<String, String> environment) {
        // The first case-insensitive match wins; both builders are overwritten in place so the
        // caller sees the matched key and value.
        for (Map.Entry<String, String> entry : environment.entrySet()) {
            if (entry.getKey().equalsIgnoreCase(keyName.toString())) {
                keyName.replace(0, keyName.length(), entry.getKey());
                value.replace(0, value.length(), entry.getValue());
                return true;
            }
        }
        return false;
    }

    private File[] toFileArray(PathsList pathsList) {
        List<File> fileList = new ArrayList<>();
        // Produces one File per path entry, keeping the enumerator's order.
        for(String path : pathsList.getPathList()) {
            fileList.add(new File(path));
        }
        return fileList.toArray(new File[fileList.size()]);
    }

}
