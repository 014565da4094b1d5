/*
 * A PSI filter that keeps the anonymous classes belonging directly to one scope class, so
 * collecting them in tree order numbers them.
 */
package com.zendeno.integrations.idea.base;

import com.intellij.psi.PsiAnonymousClass;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiElementFilter;
import com.intellij.psi.util.PsiTreeUtil;

/**
 * Accepts the anonymous classes whose enclosing class is the scope: collected in source order, they are
 * the scope's $1, $2, ...
 */
class NestedClassFilter implements PsiElementFilter {
    private final PsiClass scope;

    NestedClassFilter(PsiNavigationHandler handler, PsiClass scope) {
        this.scope = scope;
    }

    @Override
    public boolean isAccepted(PsiElement element) {
        // getParentOfType returns the nearest enclosing class. An anonymous class inside a nested
        // or anonymous class therefore belongs to that class, not to the outer scope.
        return element instanceof PsiAnonymousClass && PsiTreeUtil.getParentOfType(element, PsiClass.class) == scope;
    }
}
