// Stand-in for IntelliJ IDEA's OpenAPI: hands a runner the configuration it makes settings for.
package com.intellij.execution.configurations;

/**
 * IntelliJ's also gives the runner and its settings.
 */
public interface ConfigurationInfoProvider {
    RunConfiguration getConfiguration();
}
