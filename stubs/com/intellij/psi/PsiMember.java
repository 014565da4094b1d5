// Stand-in for IntelliJ IDEA's PSI: a member of a class (class, method, initializer).
package com.intellij.psi;

public class PsiMember extends PsiElement {
    PsiClass containingClass() {
        return getParent() instanceof PsiClass ? (PsiClass) getParent() : null;
    }
}
