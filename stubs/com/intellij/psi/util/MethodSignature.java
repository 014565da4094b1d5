// Stand-in for IntelliJ IDEA's PSI: a method's parameter types.
package com.intellij.psi.util;

import com.intellij.psi.PsiType;

public class MethodSignature {
    private final PsiType[] parameterTypes;

    public MethodSignature(PsiType[] parameterTypes) {
        this.parameterTypes = parameterTypes;
    }

    public PsiType[] getParameterTypes() {
        return parameterTypes;
    }
}
