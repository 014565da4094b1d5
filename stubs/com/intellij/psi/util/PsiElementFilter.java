// Stand-in for IntelliJ IDEA's PSI: chooses elements while a tree is walked.
package com.intellij.psi.util;

import com.intellij.psi.PsiElement;

public interface PsiElementFilter {
    boolean isAccepted(PsiElement element);
}
