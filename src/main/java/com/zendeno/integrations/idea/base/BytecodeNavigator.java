/*
 * Routes a bytecode navigation request to a viewer component found at runtime and calls it by
 * reflection. offer keeps a component whose type matches, together with its public method taking a
 * Project and three strings. navigateToBytecode then looks up the profiling session by request id.
 * It passes that session's project, the qualified class name, the method name and the signature to
 * the kept method. isReady reports whether offer has stored both the component and the method.
 */
package com.zendeno.integrations.idea.base;

import com.intellij.openapi.project.Project;
import com.zendeno.integrations.protocol.BytecodeNavigationHandler;
import com.zendeno.integrations.protocol.NavigationRequest;

import java.lang.reflect.Method;
import java.util.Arrays;

class BytecodeNavigator implements BytecodeNavigationHandler {
    
    private static final String typeName;
    static {
        typeName = decode("");
    }

    // Strings are stored XOR-ed with a repeating five-value key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            // Position i uses the key for i % 5, so index 7 is XOR-ed with 79; because XOR undoes
            // itself, the same routine both encodes and decodes.
            switch (i % 5) {
            case 0:
                key = 127;
                break;
            case 1:
                key = 106;
                break;
            case 2:
                key = 79;
                break;
            case 3:
                key = 108;
                break;
            default:
                key = 69;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars).intern();
    }
    
    private final SessionRegistry sessions;
    /**
     * target and method are set together by offer and stay null until a matching component is
     * offered; a later match replaces an earlier one.
     */
    private Object target;
    private Method method;
    
    BytecodeNavigator(SessionRegistry sessions) {
        this.sessions = sessions;
    }

    boolean isReady() {
        return target != null && method != null;
    }

    // Keeps a component of the viewer's type, and its method that takes (Project, class, method, signature)
    void offer(Object component) {
        if (isHandlerType(component.getClass())) {
            // getMethods lists public methods, inherited ones included; the parameter list must
            // match exactly and in order, and if several methods match, the last one seen is kept.
            for (Method candidate : component.getClass().getMethods()) {
                if (Arrays.equals(candidate.getParameterTypes(),
                        new Class<?>[] {Project.class, String.class, String.class, String.class})) {
                    target = component;
                    method = candidate;
                }
            }
        }
    }

    @Override
    public boolean navigateToBytecode(NavigationRequest navigationRequest) {
        ProfilingSession session = sessions.getSession(navigationRequest.getProfilingRequestId());
        
        return session != null && invokeTarget(session.getProject(), navigationRequest);
    }
    
    private boolean isHandlerType(Class<?> type) {
        try {
            // The type named by typeName is loaded through the component's own class loader; if
            // that loader cannot find it, the component is rejected.
            Class<?> handlerType = type.getClassLoader().loadClass(typeName);
            return handlerType.isAssignableFrom(type);
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    private boolean invokeTarget(Project project, NavigationRequest request) {
        String packageName = request.getPackageName();
        String className = request.getClassName();
        // Example: package "com.example" and class "Foo" give "com.example.Foo"; an empty package
        // leaves "Foo".
        String classDeclaringMethod = !packageName.isEmpty() ? packageName + '.' + className : className;

        try {
            // Only a Boolean true result counts: null, false, any other return value, and any
            // exception from the reflective call or the callee all give false.
            return Boolean.TRUE.equals(method.invoke(
                target,
                project,
                classDeclaringMethod,
                request.getMethodName(),
                request.getMethodSignature()
            ));
        } 
        catch (Exception e)
        {
            return false;
        }
    }
}
