// Stand-in for the zendeNo profiler's integration library: the IDE's side of source navigation.
package com.zendeno.integrations.protocol;

public interface NavigationHandler {
    boolean navigateTo(NavigationRequest navigationRequest);
}
