// Stand-in for IntelliJ IDEA's OpenAPI: a channel to a started Java process (soft exit, thread dumps).
package com.intellij.execution.runners;

import com.intellij.execution.process.ProcessHandler;

public interface ProcessProxy {
    void attach(ProcessHandler processHandler);
}
