// Stand-in for IntelliJ IDEA's OpenAPI: a run that cannot be started.
package com.intellij.execution;

/**
 * Only a message constructor; IntelliJ's also takes a cause.
 */
public class ExecutionException extends Exception {
    public ExecutionException(String message) {
        super(message);
    }
}
