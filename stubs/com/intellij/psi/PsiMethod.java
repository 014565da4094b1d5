// Stand-in for IntelliJ IDEA's PSI: a method or constructor with its declared parameter types.
package com.intellij.psi;

import com.intellij.psi.util.MethodSignature;

import java.util.StringJoiner;

public class PsiMethod extends PsiMember {
    private final String name;
    private final boolean constructor;
    private final PsiType[] parameterTypes;

    public PsiMethod(String name, boolean constructor, PsiType... parameterTypes) {
        this.name = name;
        this.constructor = constructor;
        this.parameterTypes = parameterTypes;
    }

    public String getName() {
        return name;
    }

    public boolean isConstructor() {
        return constructor;
    }

    /**
     * Ignores the substitutor and returns the declared parameter types, whereas IntelliJ applies
     * it to them.
     */
    public MethodSignature getSignature(PsiSubstitutor substitutor) {
        return new MethodSignature(parameterTypes);
    }

    @Override
    public String toString() {
        StringJoiner parameters = new StringJoiner(", ", "(", ")");
        for (PsiType type : parameterTypes) {
            parameters.add(type.toString());
        }
        return "method " + containingClass().getQualifiedName() + '.' + name + parameters;
    }
}
