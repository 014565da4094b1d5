// Stand-in for IntelliJ IDEA's OpenAPI: a tab of the run tool window.
package com.intellij.execution.ui;

import com.intellij.execution.process.ProcessHandler;

public class RunContentDescriptor {
    private final ProcessHandler processHandler;

    public RunContentDescriptor(ProcessHandler processHandler) {
        this.processHandler = processHandler;
    }

    public ProcessHandler getProcessHandler() {
        return processHandler;
    }
}
