// Stand-in for IntelliJ IDEA's PSI: a class type as written (type arguments included) and the class it resolves to.
package com.intellij.psi;

public class PsiClassType extends PsiType {
    private final PsiClass psiClass;

    public PsiClassType(String canonicalText, PsiClass psiClass) {
        super(canonicalText);
        this.psiClass = psiClass;
    }

    public ClassResolveResult resolveGenerics() {
        return new ClassResolveResult(psiClass);
    }

    public static class ClassResolveResult {
        private final PsiClass element;

        ClassResolveResult(PsiClass element) {
            this.element = element;
        }

        public PsiClass getElement() {
            return element;
        }
    }
}
