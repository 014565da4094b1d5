// Stand-in for IntelliJ IDEA's OpenAPI: an open project; the host fills in its paths and its Java classes.
package com.intellij.openapi.project;

import com.intellij.psi.PsiClass;

import java.util.ArrayList;
import java.util.List;

public class Project {
    private final String name;
    private final String basePath;
    private final List<String> sourcePaths = new ArrayList<>();
    private final List<String> classPaths = new ArrayList<>();
    private final List<PsiClass> classes = new ArrayList<>();

    public Project(String name, String basePath) {
        this.name = name;
        this.basePath = basePath;
    }

    public String getLocationHash() {
        return name + Integer.toHexString(basePath.hashCode());
    }

    public List<String> getSourcePaths() {
        return sourcePaths;
    }

    public List<String> getClassPaths() {
        return classPaths;
    }

    /** The top-level classes of the project's sources. */
    public List<PsiClass> getClasses() {
        return classes;
    }
}
