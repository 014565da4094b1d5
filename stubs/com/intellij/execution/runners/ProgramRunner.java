// Stand-in for IntelliJ IDEA's OpenAPI: a runner that the IDE asks to run profiles.
package com.intellij.execution.runners;

import com.intellij.execution.configurations.RunProfile;

public interface ProgramRunner {
    String getRunnerId();

    boolean canRun(String executorId, RunProfile profile);
}
