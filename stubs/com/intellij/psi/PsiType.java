// Stand-in for IntelliJ IDEA's PSI: a type as written in source; primitive types are plain PsiTypes.
package com.intellij.psi;

public class PsiType {
    private final String canonicalText;

    public PsiType(String canonicalText) {
        this.canonicalText = canonicalText;
    }

    public boolean equalsToText(String text) {
        return canonicalText.equals(text);
    }

    @Override
    public String toString() {
        return canonicalText;
    }
}
