// Stand-in for IntelliJ IDEA's OpenAPI: a JDK that the IDE knows.
package com.intellij.openapi.projectRoots;

public class Sdk {
    private final String homePath;
    private final String versionString;

    public Sdk(String homePath, String versionString) {
        this.homePath = homePath;
        this.versionString = versionString;
    }

    public String getHomePath() {
        return homePath;
    }

    public String getVersionString() {
        return versionString;
    }
}
