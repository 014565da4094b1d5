// Stand-in for IntelliJ IDEA's OpenAPI: the run state of a Java configuration; starts a real java process.
package com.intellij.execution.configurations;

import com.intellij.execution.ExecutionResult;
import com.intellij.execution.Executor;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.runners.ProgramRunner;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class JavaCommandLineState implements RunProfileState, JavaCommandLine {
    private final ExecutionEnvironment environment;
    private final JavaParameters parameters;

    public JavaCommandLineState(ExecutionEnvironment environment, JavaParameters parameters) {
        this.environment = environment;
        this.parameters = parameters;
    }

    public JavaParameters getJavaParameters() {
        return parameters;
    }

    public RunnerSettings getRunnerSettings() {
        return environment.getRunnerSettings();
    }

    /** The command line the parameters give, as the run console shows it first. */
    public List<String> getCommandLine() {
        // Only VM options, class path and main class; IntelliJ's also passes program arguments and
        // working directory.
        List<String> command = new ArrayList<>();
        command.add(new File(parameters.getJdk().getHomePath(), "bin/java").getPath());
        command.addAll(parameters.getVMParametersList().getList());
        command.add("-cp");
        command.add(parameters.getClassPath());
        command.add(parameters.getMainClass());
        return command;
    }

    /**
     * Prints the command and inherits I/O instead of attaching IntelliJ's console view; the result
     * holds only the handler.
     */
    public ExecutionResult execute(Executor executor, ProgramRunner runner) throws ExecutionException {
        ProcessBuilder builder = new ProcessBuilder(getCommandLine()).inheritIO();
        if (!parameters.isPassParentEnvs()) {
            builder.environment().clear();
        }
        if (parameters.getEnv() != null) {
            builder.environment().putAll(parameters.getEnv());
        }
        System.out.println(String.join(" ", builder.command()));
        try {
            ProcessHandler handler = new ProcessHandler(builder.start());
            return () -> handler;
        } catch (IOException e) {
            throw new ExecutionException(e.getMessage());
        }
    }
}
