// Stand-in for IntelliJ IDEA's PSI: an array type.
package com.intellij.psi;

public class PsiArrayType extends PsiType {
    private final PsiType componentType;

    public PsiArrayType(PsiType componentType) {
        super(componentType + "[]");
        this.componentType = componentType;
    }

    public PsiType getComponentType() {
        return componentType;
    }
}
