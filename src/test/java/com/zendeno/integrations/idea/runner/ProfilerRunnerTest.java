/*
 * Drives the runner over each kind of configuration and checks both sides of a profiled run: the
 * VM options the run state was patched with, and the request the in-process Profiler received over
 * the link whose port comes from zendeno.link.port. zendeno.home points at the profiler folder,
 * whose bin/x64 library is the agent the local and remote runs must use. Each test configuration
 * wraps its run state with keep, which records the state and whether execute was called. Two more
 * tests require a missing installation to fail before anything starts, and a hand-off to a closed
 * port to be reported and end the process.
 */
package com.zendeno.integrations.idea.runner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.ExecutionResult;
import com.intellij.execution.Executor;
import com.intellij.execution.configurations.JavaCommandLineState;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.remote.RemoteConfiguration;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.runners.JavaPatchableProgramRunner;
import com.intellij.execution.runners.ProgramRunner;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.zendeno.profiler.Profiler;

import java.io.File;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import host.Ide;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ProfilerRunnerTest {
    /**
     * The x64 folder is fixed here, so the local and remote expectations hold only when the run's
     * JDK is taken to be 64-bit; the file name follows the platform running the test.
     */
    private static final String AGENT = new File("profiler/bin/x64", System.mapLibraryName("zendeno")).getPath();

    private final Project project = Ide.project();
    private JavaPatchableProgramRunner<Object> runner;
    private Profiler profiler;
    private JavaCommandLineState state;
    private boolean started;

    @Before
    public void setUp() throws Exception {
        runner = Ide.loadRunner();
        profiler = new Profiler(0);
        System.setProperty("zendeno.link.port", String.valueOf(profiler.getPort()));
        // A relative path, so the profiler folder is looked up from the working directory of the
        // test run.
        System.setProperty("zendeno.home", "profiler");
    }

    @After
    public void tearDown() throws Exception {
        profiler.close();
    }

    // Keeps the run state of a configuration, and whether it was started
    private RunProfileState keep(RunProfileState given, ExecutionEnvironment env) {
        // Wraps the same JavaParameters object, so the VM options the runner adds afterwards land
        // in the list profile() reads; the cast holds because these configurations give
        // JavaCommandLineStates, and each call replaces the kept state.
        return state = new JavaCommandLineState(env, ((JavaCommandLineState) given).getJavaParameters()) {
            @Override
            public ExecutionResult execute(Executor executor, ProgramRunner runner) throws ExecutionException {
                // Set before super.execute, so started is true even when starting the process then
                // fails.
                started = true;
                return super.execute(executor, runner);
            }
        };
    }

    private RunConfiguration local() {
        return new Ide.LocalConfiguration(project, "host.Demo") {
            @Override
            public RunProfileState getState(Executor executor, ExecutionEnvironment env) {
                return keep(super.getState(executor, env), env);
            }
        };
    }

    // The VM options of the profiled run, and the request that the profiler received
    private String profile(RunConfiguration configuration, Object data) throws Exception {
        Ide.profile(runner, configuration, data);
        // The option list's toString and the request's text are joined by one space, which is what
        // the startsWith and contains checks below split on.
        return state.getJavaParameters().getVMParametersList().getList() + " " + profiler.accept();
    }

    @Test
    public void profilesEachKindOfConfigurationThroughItsHandler() throws Exception {
        RunConfiguration local = local();
        RunConfiguration remote = new Ide.RemoteRunConfiguration(project, "host.Demo") {
            @Override
            public RunProfileState getState(Executor executor, ExecutionEnvironment env) {
                return keep(super.getState(executor, env), env);
            }
        };
        RunConfiguration other = new Ide.OtherConfiguration(project, "host.Demo") {
            @Override
            public RunProfileState getState(Executor executor, ExecutionEnvironment env) {
                return keep(super.getState(executor, env), env);
            }
        };
        // canRun takes the local configuration but refuses IntelliJ's own RemoteConfiguration.
        assertTrue(runner.canRun(runner.getRunnerId(), local));
        assertFalse(runner.canRun(runner.getRunnerId(), new RemoteConfiguration(project, "attach")));

        // local and remote: the agent of the JDK, the flags of the settings, the port of the profiler context
        ProfilerSettings<?> localData = (ProfilerSettings<?>) runner.createConfigurationData(() -> local);
        localData.WINDOW = true;
        localData.INTERPRETED = true;
        // WINDOW gives window=true in the request, INTERPRETED adds -Xint after the agent option,
        // and the port is 9500 from the profiler context, with nothing after agentOptions=.
        String run = profile(local, localData);
        assertTrue(run, run.startsWith("[9500-agentpath:" + AGENT + ", -Xint] RemoteProfilingRequest[id="));
        assertTrue(run, run.contains(", window=true, configuration=Demo, sourcePaths=" + project.getSourcePaths()
                + ", classPaths=" + project.getClassPaths() + ", projectId=" + project.getLocationHash()
                + "#Demo, agentOptions=, port=9500]"));

        ProfilerSettings<?> remoteData = (ProfilerSettings<?>) runner.createConfigurationData(() -> remote);
        remoteData.JVMPI = true;
        run = profile(remote, remoteData);
        // JVMPI switches the agent option from -agentpath: to -Xrun, and with INTERPRETED unset no
        // -Xint follows.
        assertTrue(run, run.startsWith("[9500-Xrun" + AGENT + "] "));
        assertTrue(run, run.endsWith("agentOptions=, port=9500]"));

        // any other configuration: agent and port from its settings
        com.zendeno.integrations.idea.config.ProfilerSettings otherData =
                (com.zendeno.integrations.idea.config.ProfilerSettings) runner.createConfigurationData(() -> other);
        otherData.PATH = "/agents/zendeno.so";
        otherData.PORT = 9600;
        run = profile(other, otherData);
        // The settings' 9600 replaces 9500 in both the VM option and the request, and PATH serves
        // as the agent path and as agentOptions.
        assertTrue(run, run.startsWith("[9600-agentpath:/agents/zendeno.so] "));
        assertTrue(run, run.endsWith("agentOptions=/agents/zendeno.so, port=9600]"));
    }

    @Test
    public void refusesToProfileWithoutTheProfilerInstalled() throws Exception {
        // The home now names a folder with no installation, so profiling must throw
        // ExecutionException.
        System.setProperty("zendeno.home", new File("target/no-profiler").getAbsolutePath());
        RunConfiguration local = local();
        try {
            Ide.profile(runner, local, runner.createConfigurationData(() -> local));
            fail();
        } catch (ExecutionException expected) {
            // Nothing was started and the VM options stay empty, so the refusal comes before the
            // run state is patched.
            assertFalse(started);
            assertEquals(List.of(), state.getJavaParameters().getVMParametersList().getList());
        }
    }

    @Test
    public void failedHandOffIsReportedAndEndsTheProcess() throws Exception {
        // Binding port 0 takes a free port; closing the socket at the end of the try leaves that
        // port with nothing listening, so the link's connect is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("zendeno.link.port", String.valueOf(closed.getLocalPort()));
        }
        Messages.lastErrorMessage = null;
        RunConfiguration local = local();
        // A process that would live a minute on its own; sleep must be found on the PATH.
        Process process = new ProcessBuilder("sleep", "60").start();
        ProcessHandler handler = new ProcessHandler(process);
        runner.onProcessStarted(new RunnerSettings<>(
                runner.createConfigurationData(() -> local), local), () -> handler);
        // Ending well before sleep's 60 seconds shows the runner destroyed the process after the
        // failed hand-off.
        assertTrue(process.waitFor(10, TimeUnit.SECONDS));
        SwingUtilities.invokeAndWait(() -> { });
        // The report must carry the connect failure's exception class.
        assertTrue(Messages.lastErrorMessage, Messages.lastErrorMessage.contains("java.net.ConnectException"));
    }
}
