// Stand-in for IntelliJ IDEA's OpenAPI: a run state that starts a Java command line.
package com.intellij.execution.configurations;

import com.intellij.execution.ExecutionException;

public interface JavaCommandLine {
    JavaParameters getJavaParameters() throws ExecutionException;
}
