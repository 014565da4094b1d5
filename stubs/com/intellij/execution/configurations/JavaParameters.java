// Stand-in for IntelliJ IDEA's OpenAPI: what a Java process is started with.
package com.intellij.execution.configurations;

import com.intellij.openapi.projectRoots.Sdk;

import java.util.Map;

public class JavaParameters {
    private final ParametersList vmParameters = new ParametersList();
    private Sdk jdk;
    private Map<String, String> env;
    private boolean passParentEnvs = true;
    private String mainClass;
    private String classPath;

    public ParametersList getVMParametersList() {
        return vmParameters;
    }

    public Sdk getJdk() {
        return jdk;
    }

    public void setJdk(Sdk jdk) {
        this.jdk = jdk;
    }

    public Map<String, String> getEnv() {
        return env;
    }

    public void setEnv(Map<String, String> env) {
        this.env = env;
    }

    public boolean isPassParentEnvs() {
        return passParentEnvs;
    }

    public void setPassParentEnvs(boolean passParentEnvs) {
        this.passParentEnvs = passParentEnvs;
    }

    public String getMainClass() {
        return mainClass;
    }

    public void setMainClass(String mainClass) {
        this.mainClass = mainClass;
    }

    /**
     * One string here; IntelliJ's JavaParameters keeps the class path as a PathsList.
     */
    public String getClassPath() {
        return classPath;
    }

    public void setClassPath(String classPath) {
        this.classPath = classPath;
    }
}
