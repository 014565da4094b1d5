// Stand-in for the zendeNo profiler's integration library: the IDE's side of bytecode navigation.
package com.zendeno.integrations.protocol;

public interface BytecodeNavigationHandler {
    boolean navigateToBytecode(NavigationRequest navigationRequest);
}
