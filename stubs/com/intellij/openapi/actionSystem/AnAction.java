// Stand-in for IntelliJ IDEA's OpenAPI: a toolbar or menu action.
package com.intellij.openapi.actionSystem;

public abstract class AnAction {
    public static final AnAction[] EMPTY_ARRAY = new AnAction[0];
}
