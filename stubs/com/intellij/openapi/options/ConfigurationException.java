// Stand-in for IntelliJ IDEA's OpenAPI: settings that an editor refuses.
package com.intellij.openapi.options;

public class ConfigurationException extends Exception {
    public ConfigurationException(String message) {
        super(message);
    }
}
