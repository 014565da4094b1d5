// Stand-in for IntelliJ IDEA's OpenAPI: a tab of the run tool window.
package com.intellij.execution.ui;

import com.intellij.execution.process.ProcessHandler;
import com.intellij.openapi.actionSystem.AnAction;

import java.util.List;

public class RunContentDescriptor {
    private final ProcessHandler processHandler;
    private final List<AnAction> actions;

    public RunContentDescriptor(ProcessHandler processHandler, List<AnAction> actions) {
        this.processHandler = processHandler;
        this.actions = actions;
    }

    public ProcessHandler getProcessHandler() {
        return processHandler;
    }

    public List<AnAction> getActions() {
        return actions;
    }
}
