/*
 * Inherits all its behaviour from ProfilerConfigType; the constructor only forwards the given
 * ProfilerContext, so remote profiles are handled by the same code as that superclass.
 */
package com.zendeno.integrations.idea.remote;

import com.zendeno.integrations.idea.crypto.ProfilerContext;
import com.zendeno.integrations.idea.runconfig.ProfilerConfigType;

/**
 * Profiles remote run profiles, with the settings, editor and port of local runs.
 */
public class RemoteProfilingHandler extends ProfilerConfigType {
    public RemoteProfilingHandler(ProfilerContext profilerContext) {
        super(profilerContext);
    }
}
