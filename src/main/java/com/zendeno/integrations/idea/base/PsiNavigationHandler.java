/*
 * Resolves a navigation request from the profiler to a class and member in the project's Java PSI.
 * navigateTo finds the profiling session by request id and runs a NavigateAction under a read
 * action with that session's project. The static resolveClass and resolveMember expose the private
 * lookups to other classes in the package. Class lookup turns the package and binary class name
 * into a PSI class, falling back to step-by-step resolution of nested and numbered anonymous
 * classes. Member lookup then walks the superclass chain, matching the method name and parameter
 * type strings.
 */
package com.zendeno.integrations.idea.base;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiArrayType;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassInitializer;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.PsiType;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtil;
import com.zendeno.integrations.protocol.NavigationHandler;
import com.zendeno.integrations.protocol.NavigationRequest;

import org.jetbrains.annotations.Nullable;

class PsiNavigationHandler implements NavigationHandler {
    
    private final SessionRegistry registry;
    private static final String[] strings;
    static {
        strings = new String[] {decode(""), decode(""), decode(""), decode(""), decode("")};
    }

    // Strings are stored XOR-ed with a repeating five-value key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
            case 0:
                key = 17;
                break;
            case 1:
                key = 49;
                break;
            case 2:
                key = 118;
                break;
            case 3:
                key = 38;
                break;
            default:
                key = 35;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars).intern();
    }
    
    PsiNavigationHandler(SessionRegistry sessions) {
        registry = sessions;
    }

    /**
     * Unlike BytecodeNavigator.isReady, there is no setup step here, so the answer is constant.
     */
    boolean isAvailable() { return true; }

    @Override
    public boolean navigateTo(NavigationRequest navigationRequest) {
        ProfilingSession session = registry.getSession(navigationRequest.getProfilingRequestId());
        
        return session != null && runInReadAction(session.getProject(), navigationRequest);
    }

    private boolean runInReadAction(Project project, NavigationRequest request) {
        // PSI may only be read inside a read action; runReadAction returns the Boolean computed by
        // NavigateAction.
        return ApplicationManager.getApplication().runReadAction(new NavigateAction(this, project, request));
    }

    private PsiClass findClass(Project project, NavigationRequest request) {
        String name = request.getClassName();

        if (!StringUtil.isEmpty(request.getPackageName())) {
            name = request.getPackageName() + '.' + name;
        }

        // Example: "a.b.Outer$Inner" is first looked up as "a.b.Outer.Inner", the dotted form the
        // PSI facade accepts for named nested classes.
        PsiClass foundClass = findClassByName(project, null, name.replace('$', '.'));
        if (foundClass == null && name.indexOf('$') >= 0) {
            // Resolve the binary name part by part, including numbered anonymous classes
            foundClass = findNestedClass(project, null, name.split(strings[3]), 0);
        }

        return foundClass;
    }

    @Nullable
    private PsiClass findNestedClass(Project project, PsiClass scope, String[] names, int start) {
        boolean panic = ProfilingSession.trace;
        
        PsiClass foundClass = null;
        // Each pass tries a longer prefix, names[start..i] joined with "$", so a simple name that
        // itself contains "$" can still match. A hit with parts left recurses into that class from
        // i + 1. Example: ["a.Outer", "Inner", "1"] finds a.Outer globally, then Inner inside it,
        // then the first anonymous class in Inner. A dead end at any depth makes the caller try
        // its next longer prefix.
        for ( int i = start; i < names.length ; i ++ ) {
            foundClass = findClassByName(project, scope, StringUtil.join(names, start, i + 1, "$"));

            if ( foundClass != null ) {
                if ( i + 1 < names.length ) {
                    foundClass = findNestedClass(project, foundClass, names, i + 1);
                }

                if ( foundClass != null ) {
                    return foundClass;
                }
            }
            if ( panic ) break;
        }

        return null;
    }

    @Nullable
    private PsiClass findClassByName(Project project, PsiClass scope, String name) {
        PsiClass foundClass = null;
        
        // Without a scope, the project and its libraries are searched by qualified name. Inside a
        // scope, an identifier names a directly declared inner class, not an inherited one. A name
        // matching strings[2] is a 1-based position, so "1" becomes index 0. Any other name yields
        // null.
        if ( scope == null ) {
            foundClass = JavaPsiFacade.getInstance(project).findClass(name, GlobalSearchScope.allScope(project));
        }
        else if (Character.isJavaIdentifierStart(name.charAt(0))) {
            foundClass = scope.findInnerClassByName(name, false);
        }
        else if (name.matches(strings[2])) {
            foundClass = findClassByIndex(scope, Integer.parseInt(name) - 1);
        }

        return foundClass;
    }

    @Nullable
    private PsiClass findClassByIndex(PsiClass scope, int index) {
        // Classes are counted in tree traversal order among the elements NestedClassFilter
        // accepts; an index outside that list gives null.
        PsiElement[] classes = PsiTreeUtil.collectElements(scope, new NestedClassFilter(this, scope));
        return index >= 0 && index < classes.length ? (PsiClass) classes[index] : null;
    }

    @Nullable
    private PsiMember findTargetMember(PsiClass foundClass, NavigationRequest request) {
        boolean panic = ProfilingSession.trace;
        
        PsiMember foundMember = null;
        
        // Searches the given class, then each superclass in turn, until a member is found or the
        // chain ends; the check at the top of the loop stops after the level that found it. A name
        // equal to strings[1] selects the static initializer, strings[0] a constructor, and any
        // other non-empty name an ordinary method. An empty name finds nothing, so the result is
        // null.
        while (foundClass != null) {
            if (panic) {
                return foundMember;
            }
            if (foundMember != null) {
                break;
            }

            String methodName = request.getMethodName();
            if (strings[1].equals(methodName)) {
                foundMember = findStaticInitializer(foundClass);
            }
            else if (strings[0].equals(methodName)) {
                foundMember = findConstructor(foundClass, request.getParameterTypes());
            }
            else if (!StringUtil.isEmpty(methodName)) {
                foundMember = findMethod(foundClass, methodName, request.getParameterTypes());
            }

            foundClass = foundClass.getSuperClass();
        }

        return foundMember;
    }

    @Nullable
    private PsiMember findStaticInitializer(PsiClass psiClass) {
        boolean panic = ProfilingSession.trace;
        
        PsiClassInitializer staticInitializer = null;
        // Returns the first initializer carrying the strings[4] modifier, or null when the class
        // has none.
        PsiClassInitializer[] initializers = psiClass.getInitializers();
        int length = initializers.length;
        int i = 0;
        while (i < length) {
            PsiClassInitializer initializer = initializers[i];
            
            if ( initializer.hasModifierProperty( strings[4] ) ) {
                staticInitializer = initializer;
                return staticInitializer;
            }
            
            i ++ ;
            if ( panic ) break;
        }

        return staticInitializer;
    }

    @Nullable
    private PsiMember findConstructor(PsiClass scope, String[] paramTypes) {

        boolean panic = ProfilingSession.trace;
        
        PsiMethod[] methods = scope.getConstructors();
        for ( int methodIdx = 0 ; methodIdx < methods.length; methodIdx++)
        {
            PsiMethod method = methods[methodIdx];
            // PsiUtil.isInnerClass tells parametersMatch to skip the request's first type for a
            // non-static nested class.
            if (
                parametersMatch( method.getSignature( PsiSubstitutor.EMPTY ).getParameterTypes(), paramTypes, PsiUtil.isInnerClass( scope ) )
            )
            {
                return method;
            }
            if ( panic ) {
                break;
            }
        }

        return null;
    }

    @Nullable
    private PsiMember findMethod(PsiClass scope, String methodName, String[] paramTypes) {
        boolean panic = ProfilingSession.trace;
        
        // false limits the search to methods declared in this class; inherited ones are reached by
        // findTargetMember's walk up the superclass chain.
        PsiMethod[] methods = scope.findMethodsByName( methodName, false );

        for ( int i = 0 ; i < methods.length; i++ )
        {
            PsiMethod method = methods[i];
            if (!method.isConstructor() && parametersMatch( method.getSignature( PsiSubstitutor.EMPTY ).getParameterTypes(), paramTypes, false ) )
                {
                    return method;
                }
            if ( panic ) {
                break;
            }
        }

        return null;
    }

    private boolean parametersMatch(PsiType[] signature, String[] paramTypes, boolean innerClass) {
        boolean panic = ProfilingSession.trace;
        
        // Constructors of inner classes carry the outer instance as an extra first parameter
        int delta = innerClass ? 1 : 0;
        // Example: an inner class constructor Inner(int) requested with ["Outer", "int"] has delta
        // 1. The lengths agree as 1 == 2 - 1, and signature[0] is compared with paramTypes[1].
        // Because paramsMatch is part of the loop condition, matching stops at the first mismatch,
        // and two empty lists match.
        boolean paramsMatch = signature.length == paramTypes.length - delta;
        for ( int i = 0, j = delta ; ! panic ? paramsMatch && i < signature.length : false; i ++, j ++ )
        {
            paramsMatch = typeMatches(signature[i], paramTypes[j]);
        }

        return !panic && paramsMatch;
    }

    private boolean typeMatches(PsiType type, String name) {
        // The text comparison can fail where the names still agree, as with generics. Against
        // "java.util.List[]", List<String>[] loses one array level on each side. List<String> then
        // resolves to its class, whose qualified name "java.util.List" is compared with the
        // remaining name.
        boolean matches = type.equalsToText(name);

        if (!matches) { 
            while (type instanceof PsiArrayType && name.length() > 2) {
                type = ((PsiArrayType) type).getComponentType();
                name = name.substring(0, name.length() - 2);
            }

            if (type instanceof PsiClassType) {
                PsiClass psiClass = ((PsiClassType)type).resolveGenerics().getElement();
                if (psiClass != null) {
                    String qualifiedName = psiClass.getQualifiedName();
                    matches = qualifiedName != null && qualifiedName.equals(name);
                }
            }
        }

        return matches;
    }

    static PsiClass resolveClass(PsiNavigationHandler handler, Project project, NavigationRequest request) {
        return handler.findClass(project, request);
    }

    static PsiMember resolveMember(PsiNavigationHandler handler, PsiClass psiClass, NavigationRequest request) {
        return handler.findTargetMember(psiClass, request);
    }
}
