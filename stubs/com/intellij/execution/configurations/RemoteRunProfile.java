// Stand-in for IntelliJ IDEA's OpenAPI: a run profile whose process runs on another machine.
package com.intellij.execution.configurations;

public interface RemoteRunProfile extends RunProfile {
}
