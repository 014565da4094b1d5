// Stand-in for IntelliJ IDEA's OpenAPI: marks a configuration that launches a Java main class locally.
package com.intellij.execution;

/**
 * Empty here; IntelliJ's interface declares accessors such as getVMParameters.
 */
public interface CommonJavaRunConfigurationParameters {
}
