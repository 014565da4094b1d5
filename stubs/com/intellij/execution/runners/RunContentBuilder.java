// Stand-in for IntelliJ IDEA's OpenAPI: builds the run tool window's tab of a started process.
package com.intellij.execution.runners;

import com.intellij.execution.ExecutionResult;
import com.intellij.execution.Executor;
import com.intellij.execution.ui.RunContentDescriptor;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.project.Project;

public class RunContentBuilder {
    private ExecutionResult executionResult;

    public RunContentBuilder(Project project, ProgramRunner runner, Executor executor) {
    }

    public void setExecutionResult(ExecutionResult executionResult) {
        this.executionResult = executionResult;
    }

    public ExecutionResult getExecutionResult() {
        return executionResult;
    }

    public void setEnvironment(ExecutionEnvironment environment) {
    }

    public void addAction(AnAction action) {
        // the run tab of this host has no toolbar
    }

    /**
     * Shows no tab and ignores contentToReuse, unlike IntelliJ; it only wraps the process handler
     * in a new descriptor.
     */
    public RunContentDescriptor showRunContent(RunContentDescriptor contentToReuse) {
        return new RunContentDescriptor(executionResult.getProcessHandler());
    }
}
