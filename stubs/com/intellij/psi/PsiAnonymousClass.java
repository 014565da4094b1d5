// Stand-in for IntelliJ IDEA's PSI: an anonymous class, placed in its enclosing class in source order.
package com.intellij.psi;

public class PsiAnonymousClass extends PsiClass {
    public PsiAnonymousClass() {
        super(null, false);
    }

    @Override
    public String toString() {
        PsiClass outer = containingClass();
        return "anonymous class #" + (outer.childrenOf(PsiAnonymousClass.class).indexOf(this) + 1) + " in " + outer;
    }
}
