/*
 * Sorts a run profile into one of three handler groups purely by the interfaces it implements,
 * checking the remote one first.
 */
package com.zendeno.integrations.idea.crypto;

import com.intellij.execution.CommonJavaRunConfigurationParameters;
import com.intellij.execution.configurations.RemoteRunProfile;
import com.intellij.execution.configurations.RunProfile;

/**
 * Which handler profiles a run profile: remote profiles the remote one, local Java launchers the local one,
 * any other the default one.
 */
public class RunProfileChecks {
    public static boolean usesRemoteHandler(RunProfile profile) {
        return profile instanceof RemoteRunProfile;
    }

    /**
     * A profile that is both remote and a Java launcher counts as remote, because that check comes
     * first; null is neither, so usesDefaultHandler(null) is true.
     */
    public static boolean usesDefaultHandler(RunProfile profile) {
        return !usesRemoteHandler(profile) && !(profile instanceof CommonJavaRunConfigurationParameters);
    }
}
