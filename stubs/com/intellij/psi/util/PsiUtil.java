// Stand-in for IntelliJ IDEA's PSI: questions about classes.
package com.intellij.psi.util;

import com.intellij.psi.PsiClass;

public class PsiUtil {
    /** A nested class that is not static: its instances carry the outer instance. */
    public static boolean isInnerClass(PsiClass psiClass) {
        return !psiClass.isStatic() && psiClass.getParent() instanceof PsiClass;
    }
}
