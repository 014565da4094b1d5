// Stand-in for IntelliJ IDEA's PSI: an initializer block of a class, with its modifiers.
package com.intellij.psi;

import java.util.Arrays;
import java.util.List;

public class PsiClassInitializer extends PsiMember {
    private final List<String> modifiers;

    public PsiClassInitializer(String... modifiers) {
        this.modifiers = Arrays.asList(modifiers);
    }

    public boolean hasModifierProperty(String modifier) {
        return modifiers.contains(modifier);
    }

    @Override
    public String toString() {
        return String.join(" ", modifiers) + " initializer of " + containingClass();
    }
}
