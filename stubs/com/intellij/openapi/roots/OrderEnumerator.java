// Stand-in for IntelliJ IDEA's OpenAPI: the source and class paths of a project.
package com.intellij.openapi.roots;

import com.intellij.openapi.project.Project;
import com.intellij.util.PathsList;

public class OrderEnumerator {
    private final Project project;

    private OrderEnumerator(Project project) {
        this.project = project;
    }

    public static OrderEnumerator orderEntries(Project project) {
        return new OrderEnumerator(project);
    }

    public PathsList getSourcePathsList() {
        return new PathsList(project.getSourcePaths());
    }

    public PathsList getPathsList() {
        return new PathsList(project.getClassPaths());
    }
}
