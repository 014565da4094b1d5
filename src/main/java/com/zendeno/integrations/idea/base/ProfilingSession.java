/*
 * Abstract base for a profiling session bound to a name and an IDE project; concrete kinds decide
 * through canPerform and perform what the session does. The constructor rejects a null name or
 * project with IllegalArgumentException. Both fields are final, so the getters return the values
 * set there. The public static trace flag is shared state that ErrorReporter and
 * PsiNavigationHandler read to change their behaviour.
 */
package com.zendeno.integrations.idea.base;

import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

public abstract class ProfilingSession {

    public static boolean trace;
    private final String name;
    private final Project project;
    private static final String[] strings;
    static {
        strings = new String[] {decode(""), decode(""), decode(""), decode("")};
    }

    // Strings are stored XOR-ed with a repeating five-value key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
            case 0:
                key = 104;
                break;
            case 1:
                key = 65;
                break;
            case 2:
                key = 83;
                break;
            case 3:
                key = 32;
                break;
            default:
                key = 36;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars).intern();
    }
    
    protected ProfilingSession(@NotNull String name, @NotNull Project project) {
        if (name == 
        null)
        
        {
            throw new IllegalArgumentException(strings[1]);
        }
        
        if (project == 
        null)
        
        {
            throw new IllegalArgumentException(strings[2]);
        }

        this.name = name;
        this.project = project;
    }

    @NotNull
    String getName() {
        if (name ==
        null)

        {
            throw new IllegalStateException(strings[0]);
        }

        return name;
    }

    @NotNull
    protected Project getProject() {
        if (project == 
        null)
        
        {
            throw new IllegalStateException(strings[3]);
        }

        return project;
    }

    protected abstract void perform();

    protected abstract boolean canPerform();
}
