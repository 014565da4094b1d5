/*
 * Wraps an IDE process handler as a profiling session whose action terminates the launched
 * process, and which may act only while that process has not yet terminated.
 */
package com.zendeno.integrations.idea.runner;

import com.intellij.execution.process.ProcessHandler;
import com.intellij.openapi.project.Project;
import com.zendeno.integrations.idea.base.ProfilingSession;

import org.jetbrains.annotations.NotNull;

class ProcessHandlerSession extends ProfilingSession {
    private final ProcessHandler processHandler;

    ProcessHandlerSession(@NotNull Project project,
            @NotNull ProcessHandler handler) {
        // The session id is the creation time in milliseconds, so two sessions created within the
        // same millisecond share an id.
        super(String.valueOf(System.currentTimeMillis()), project);
        this.processHandler = handler;
    }

    @Override
    protected void perform() {
        processHandler.destroyProcess();
    }

    @Override
    protected boolean canPerform() {
        return !processHandler.isProcessTerminated();
    }
}
