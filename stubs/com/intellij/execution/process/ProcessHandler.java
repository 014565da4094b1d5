// Stand-in for IntelliJ IDEA's OpenAPI: the handle of a started process.
package com.intellij.execution.process;

public class ProcessHandler {
    private final Process process;

    public ProcessHandler(Process process) {
        this.process = process;
    }

    public void destroyProcess() {
        process.destroy();
    }

    public boolean isProcessTerminated() {
        return !process.isAlive();
    }

    public int waitFor() throws InterruptedException {
        return process.waitFor();
    }
}
