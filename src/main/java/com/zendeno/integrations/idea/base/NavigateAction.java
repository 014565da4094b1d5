/*
 * A Computable that turns a navigation request into a jump in the editor. compute first resolves
 * the class through the handler's static resolveClass, and only with a class found does it resolve
 * the member and navigate. It returns false only when no class matches.
 */
package com.zendeno.integrations.idea.base;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMember;
import com.zendeno.integrations.protocol.NavigationRequest;

/**
 * Finds the requested class and member and navigates to the member, else to the class; false when no class is found.
 */
class NavigateAction implements Computable<Boolean> {
    private final PsiNavigationHandler handler;
    private final Project project;
    private final NavigationRequest request;

    NavigateAction(PsiNavigationHandler handler, Project project, NavigationRequest request) {
        this.handler = handler;
        this.project = project;
        this.request = request;
    }

    @Override
    public Boolean compute() {
        // A null class ends the request without navigating anywhere.
        PsiClass psiClass = PsiNavigationHandler.resolveClass(handler, project, request);
        if (psiClass == null) {
            return false;
        }
        // When the member cannot be resolved, navigation falls back to the class itself. The
        // argument true asks the editor to take focus.
        PsiMember member = PsiNavigationHandler.resolveMember(handler, psiClass, request);
        (member != null ? member : psiClass).navigate(true);
        return true;
    }
}
