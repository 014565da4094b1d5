// Stand-in for IntelliJ IDEA's PSI: a node of the in-memory source model that the host builds.
package com.intellij.psi;

import java.util.ArrayList;
import java.util.List;

public class PsiElement {
    /** Where the IDE navigated, in order: what the editor would have opened. */
    public static final List<PsiElement> NAVIGATED = new ArrayList<>();

    private PsiElement parent;
    private final List<PsiElement> children = new ArrayList<>();

    /** Adds the child at the end, in source order. */
    public <T extends PsiElement> T add(T child) {
        ((PsiElement) child).parent = this;
        children.add(child);
        return child;
    }

    public PsiElement getParent() {
        return parent;
    }

    public PsiElement[] getChildren() {
        return children.toArray(new PsiElement[0]);
    }

    <T extends PsiElement> List<T> childrenOf(Class<T> type) {
        List<T> found = new ArrayList<>();
        for (PsiElement child : children) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
        }
        return found;
    }

    public void navigate(boolean requestFocus) {
        synchronized (NAVIGATED) {
            NAVIGATED.add(this);
        }
        System.out.println("IDE: navigated to " + this);
    }
}
