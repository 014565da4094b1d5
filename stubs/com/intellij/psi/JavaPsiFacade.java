// Stand-in for IntelliJ IDEA's PSI: finds classes of a project's model by qualified name.
package com.intellij.psi;

import com.intellij.openapi.project.Project;
import com.intellij.psi.search.GlobalSearchScope;

import java.util.List;

public class JavaPsiFacade {
    private final Project project;

    private JavaPsiFacade(Project project) {
        this.project = project;
    }

    public static JavaPsiFacade getInstance(Project project) {
        return new JavaPsiFacade(project);
    }

    /**
     * Ignores the scope and searches only project sources, whereas IntelliJ also finds library and
     * JDK classes in scope.
     */
    public PsiClass findClass(String qualifiedName, GlobalSearchScope scope) {
        return find(project.getClasses(), qualifiedName);
    }

    private static PsiClass find(List<PsiClass> classes, String qualifiedName) {
        for (PsiClass psiClass : classes) {
            if (qualifiedName.equals(psiClass.getQualifiedName())) {
                return psiClass;
            }
            PsiClass nested = find(psiClass.childrenOf(PsiClass.class), qualifiedName);
            if (nested != null) {
                return nested;
            }
        }
        return null;
    }
}
