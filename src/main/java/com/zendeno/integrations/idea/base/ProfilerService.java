/*
 * The single application-wide link between the plug-in and the profiler. It is built lazily by
 * getInstance. The constructor wires a PSI navigation handler and a bytecode navigator, both
 * reading the same session registry, into one ProfilerConnection together with the error reporter.
 * submit registers the session before sending, so later callbacks carrying the request id can find
 * it by name.
 */
package com.zendeno.integrations.idea.base;

import com.intellij.openapi.application.ApplicationManager;
import com.zendeno.integrations.common.ConfigUtil;
import com.zendeno.integrations.protocol.AbstractProfilingRequest;
import com.zendeno.integrations.protocol.ProfilerConnection;

import java.io.IOException;

/**
 * The plug-in's link to the profiler, one per application: hands it the requests of the profiling sessions
 * and lets it navigate and report errors.
 */
public class ProfilerService {
    /**
     * The instance is created on the first getInstance call and then shared by every caller.
     */
    private static ProfilerService instance;

    private final SessionRegistry sessions = new SessionRegistry();
    private final ErrorReporter errorReporter = new ErrorReporter();
    private final ProfilerConnection connection;

    private ProfilerService() {
        PsiNavigationHandler navigationHandler = new PsiNavigationHandler(sessions);
        BytecodeNavigator bytecodeNavigator = new BytecodeNavigator(sessions);
        // Every application component is offered to the bytecode navigator before its readiness is
        // checked, so that check sees all of them.
        for (Object component : ApplicationManager.getApplication().getComponents()) {
            bytecodeNavigator.offer(component);
        }
        // A navigator that is unavailable or not ready is passed as null.
        connection = new ProfilerConnection(navigationHandler.isAvailable() ? navigationHandler : null,
                bytecodeNavigator.isReady() ? bytecodeNavigator : null, errorReporter);
    }

    /**
     * synchronized ensures concurrent first calls create only one instance.
     */
    public static synchronized ProfilerService getInstance() {
        if (instance == null) {
            instance = new ProfilerService();
        }
        return instance;
    }

    /**
     * Hands the request to the profiler under the session's name; when that fails, reports it and ends the session.
     */
    public void submit(AbstractProfilingRequest request, ProfilingSession session) {
        // Registration comes first, so the session can be looked up by the id set next even if a
        // reply arrives quickly.
        sessions.register(session);
        // The request id is the session name, which is also the registry key.
        request.setProfilingRequestId(session.getName());
        try {
            connection.send(request);
        } catch (IOException e) {
            errorReporter.showError("Cannot hand the profiling request to the profiler", e);
            // After a send failure, the session's action runs only if the session allows it.
            if (session.canPerform()) {
                session.perform();
            }
        }
    }

    /**
     * The VM options that load the agent, through JVMPI or JVMTI, and run interpreted if asked.
     */
    public String buildCommandLine(String agent, boolean jvmpi, boolean interpreted) {
        // The agent option is quoted as a whole. For agent "prof", the result is
        // "\"-agentpath:prof\"" without JVMPI and "\"-Xrun prof\"" without the space with JVMPI,
        // that is "\"-Xrunprof\"". With interpreted set, " -Xint" is appended after the closing
        // quote.
        String command = '"' + (jvmpi ? "-Xrun" : "-agentpath:") + agent + '"';
        return interpreted ? command + " -Xint" : command;
    }

    /**
     * Starts the profiler's launcher; a failure goes to the error dialog.
     */
    public void startProfiler() {
        try {
            // The launcher shares this process's standard streams. It is started and not waited
            // for.
            new ProcessBuilder(ConfigUtil.getExecutable()).inheritIO().start();
        } catch (IOException e) {
            // The executable path serves as the error message, so the user sees which launcher
            // failed to start.
            errorReporter.showError(ConfigUtil.getExecutable(), e);
        }
    }
}
