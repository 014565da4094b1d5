// Stand-in for IntelliJ IDEA's OpenAPI: a configuration's settings kept per runner (none in this host).
package com.intellij.execution.configurations;

public class ConfigurationPerRunnerSettings {
}
