// Stand-in for IntelliJ IDEA's OpenAPI: something the user can run.
package com.intellij.execution.configurations;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.Executor;
import com.intellij.execution.runners.ExecutionEnvironment;

/**
 * No getIcon here, unlike IntelliJ's RunProfile.
 */
public interface RunProfile {
    String getName();

    RunProfileState getState(Executor executor, ExecutionEnvironment environment) throws ExecutionException;
}
