// Stand-in for IntelliJ IDEA's OpenAPI: the IDE log, written to standard error.
package com.intellij.openapi.diagnostic;

public class Logger {
    private final String category;

    private Logger(String category) {
        this.category = category;
    }

    public static Logger getInstance(String category) {
        return new Logger(category);
    }

    public void error(String message) {
        System.err.println("ERROR [" + category + "] " + message);
    }

    public void error(String message, Throwable t) {
        error(message);
        if (t != null) {
            t.printStackTrace();
        }
    }
}
