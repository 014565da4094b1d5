// Stand-in for IntelliJ IDEA's PSI: a class; a top-level class is named by its qualified name.
package com.intellij.psi;

import java.util.ArrayList;
import java.util.List;

public class PsiClass extends PsiMember {
    private final String name;
    private final boolean isStatic;
    private PsiClass superClass;

    public PsiClass(String name, boolean isStatic) {
        this.name = name;
        this.isStatic = isStatic;
    }

    public String getName() {
        return name == null ? null : name.substring(name.lastIndexOf('.') + 1);
    }

    public String getQualifiedName() {
        PsiClass outer = containingClass();
        if (name == null || outer == null) {
            return name;
        }
        String outerName = outer.getQualifiedName();
        return outerName == null ? null : outerName + '.' + name;
    }

    public boolean isStatic() {
        return isStatic;
    }

    public PsiClass getSuperClass() {
        return superClass;
    }

    public void setSuperClass(PsiClass superClass) {
        this.superClass = superClass;
    }

    /**
     * checkBases is ignored, so only classes declared here are searched, while IntelliJ with true
     * also searches superclasses.
     */
    public PsiClass findInnerClassByName(String innerName, boolean checkBases) {
        for (PsiClass inner : childrenOf(PsiClass.class)) {
            if (innerName.equals(inner.getName())) {
                return inner;
            }
        }
        return null;
    }

    public PsiClassInitializer[] getInitializers() {
        return childrenOf(PsiClassInitializer.class).toArray(new PsiClassInitializer[0]);
    }

    public PsiMethod[] getConstructors() {
        List<PsiMethod> constructors = new ArrayList<>();
        for (PsiMethod method : childrenOf(PsiMethod.class)) {
            if (method.isConstructor()) {
                constructors.add(method);
            }
        }
        return constructors.toArray(new PsiMethod[0]);
    }

    /**
     * checkBases is ignored here too, so inherited methods are never returned, unlike IntelliJ
     * with true.
     */
    public PsiMethod[] findMethodsByName(String methodName, boolean checkBases) {
        List<PsiMethod> methods = new ArrayList<>();
        for (PsiMethod method : childrenOf(PsiMethod.class)) {
            if (method.getName().equals(methodName)) {
                methods.add(method);
            }
        }
        return methods.toArray(new PsiMethod[0]);
    }

    @Override
    public String toString() {
        return "class " + getQualifiedName();
    }
}
