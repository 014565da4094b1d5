// Stand-in for the zendeNo profiler's integration library: the IDE's side of error reports.
package com.zendeno.integrations.protocol;

public interface ZendeNoErrorHandler {
    void showError(String text, Exception ex);
}
