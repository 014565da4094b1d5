// Stand-in for IntelliJ IDEA's OpenAPI: what a started run state yields.
package com.intellij.execution;

import com.intellij.execution.process.ProcessHandler;

/**
 * Only the handler here; IntelliJ's also gives console and actions.
 */
public interface ExecutionResult {
    ProcessHandler getProcessHandler();
}
