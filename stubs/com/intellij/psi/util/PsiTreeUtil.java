// Stand-in for IntelliJ IDEA's PSI: walks of the source model.
package com.intellij.psi.util;

import com.intellij.psi.PsiElement;

import java.util.ArrayList;
import java.util.List;

public class PsiTreeUtil {
    /** The elements of the tree below root (root included) that the filter accepts, in source order. */
    public static PsiElement[] collectElements(PsiElement root, PsiElementFilter filter) {
        List<PsiElement> found = new ArrayList<>();
        collect(root, filter, found);
        return found.toArray(new PsiElement[0]);
    }

    private static void collect(PsiElement element, PsiElementFilter filter, List<PsiElement> found) {
        if (filter.isAccepted(element)) {
            found.add(element);
        }
        for (PsiElement child : element.getChildren()) {
            collect(child, filter, found);
        }
    }

    public static <T extends PsiElement> T getParentOfType(PsiElement element, Class<T> type) {
        for (PsiElement parent = element.getParent(); parent != null; parent = parent.getParent()) {
            if (type.isInstance(parent)) {
                return type.cast(parent);
            }
        }
        return null;
    }
}
