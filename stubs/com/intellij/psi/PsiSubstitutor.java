// Stand-in for IntelliJ IDEA's PSI: a substitution of type parameters; only the empty one is used.
package com.intellij.psi;

public class PsiSubstitutor {
    public static final PsiSubstitutor EMPTY = new PsiSubstitutor();
}
