/*
 * A single shared cache that builds each command template once through the handler. Later calls
 * with the same handler, JDK and the two flags reuse the stored string.
 */
package com.zendeno.integrations.idea.cache;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.Sdk;
import com.zendeno.integrations.idea.runner.ProfilerHandler;
import com.zendeno.integrations.idea.runner.ProfilerSettings;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The command templates, built once per handler, JDK and the settings' JVMPI and INTERPRETED flags.
 */
public class TemplateCache {
    private static final TemplateCache INSTANCE = new TemplateCache();

    private final Map<List<Object>, String> templates = new HashMap<>();

    public static TemplateCache getInstance() {
        return INSTANCE;
    }

    public synchronized <T extends ProfilerSettings<?>> String getCommandTemplate(ProfilerHandler<T> handler,
            Sdk jdk, Project project, T settings) {
        // The key compares by element, so calls that differ only in project or in other settings
        // fields get the template built by the first call. synchronized keeps two threads from
        // building the same template.
        return templates.computeIfAbsent(Arrays.asList(handler, jdk, settings.JVMPI, settings.INTERPRETED),
                key -> handler.buildCommand(jdk, project, settings, settings.JVMPI, settings.INTERPRETED));
    }
}
