// Stand-in for IntelliJ IDEA's OpenAPI: a run profile that runs code of the project's modules.
package com.intellij.execution.configurations;

public interface ModuleRunProfile extends RunProfile {
}
