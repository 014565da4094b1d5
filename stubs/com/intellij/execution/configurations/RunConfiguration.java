// Stand-in for IntelliJ IDEA's OpenAPI: a run configuration of a project.
package com.intellij.execution.configurations;

import com.intellij.openapi.project.Project;

/**
 * IntelliJ's also requires getFactory and getConfigurationEditor.
 */
public interface RunConfiguration extends RunProfile {
    Project getProject();
}
