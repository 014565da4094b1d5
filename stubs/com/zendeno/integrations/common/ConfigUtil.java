// Stand-in for the zendeNo profiler's integration library: where the profiler is installed and how its agent is started.
// The installation is the folder that the setting zendeno.home names (the stand-in one is profiler/ in this project).
package com.zendeno.integrations.common;

import java.io.File;
import java.util.List;

public class ConfigUtil {
    private static File home() {
        return new File(System.getProperty("zendeno.home", "/opt/zendeno"));
    }

    /** The profiler's launcher. */
    public static String getExecutable() {
        return new File(home(), "bin/zendeno").getPath();
    }

    /** The folder of the launcher. */
    public static String getZendeNoInstallationDirectory(String executable) {
        return new File(executable).getParent();
    }

    public static String getAgentJar() {
        return new File(home(), "lib/agent.jar").getPath();
    }

    /** The folder of the native agent library for a 32- or 64-bit JVM. */
    public static String getLibraryPath(boolean x64) {
        return new File(home(), x64 ? "bin/x64" : "bin/x86").getPath();
    }

    public static String getNativePathVariableName() {
        String os = System.getProperty("os.name");
        return os.startsWith("Windows") ? "PATH" : os.startsWith("Mac") ? "DYLD_LIBRARY_PATH" : "LD_LIBRARY_PATH";
    }

    /** Whether a VM argument asks for a 64-bit JVM. */
    public static boolean is64Bit(String vmArgument) {
        return "-d64".equals(vmArgument);
    }

    /** Adds the arguments of a command line to the list: split at white space, double quotes group. */
    public static void splitupArguments(List<String> arguments, String commandLine) {
        StringBuilder argument = new StringBuilder();
        boolean quoted = false;
        boolean started = false;
        for (char c : commandLine.toCharArray()) {
            if (c == '"') {
                quoted = !quoted;
                started = true;
            } else if (Character.isWhitespace(c) && !quoted) {
                if (started) {
                    arguments.add(argument.toString());
                    argument.setLength(0);
                    started = false;
                }
            } else {
                argument.append(c);
                started = true;
            }
        }
        if (started) {
            arguments.add(argument.toString());
        }
    }
}
