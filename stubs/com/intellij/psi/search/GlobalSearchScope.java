// Stand-in for IntelliJ IDEA's PSI: where a search looks; this host searches the whole project.
package com.intellij.psi.search;

import com.intellij.openapi.project.Project;

public class GlobalSearchScope {
    public static GlobalSearchScope allScope(Project project) {
        return new GlobalSearchScope();
    }
}
