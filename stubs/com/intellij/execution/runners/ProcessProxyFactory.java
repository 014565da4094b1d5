// Stand-in for IntelliJ IDEA's OpenAPI: makes process proxies; this host has none to offer.
package com.intellij.execution.runners;

import com.intellij.execution.configurations.JavaCommandLine;

public class ProcessProxyFactory {
    private static final ProcessProxyFactory INSTANCE = new ProcessProxyFactory();

    public static ProcessProxyFactory getInstance() {
        return INSTANCE;
    }

    public ProcessProxy createCommandLineProxy(JavaCommandLine commandLine) {
        // Always null here, whereas IntelliJ returns a working proxy for the command line.
        return null;
    }
}
