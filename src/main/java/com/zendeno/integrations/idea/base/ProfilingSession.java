package com.zendeno.integrations.idea.base;

import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

public abstract class ProfilingSession {

    public static boolean trace;
    private final String name;
    private final Project project;
    private static final String[] strings;
    static {
        String[] tmp0 = new String[4];
        tmp0[0] = decode("");
        tmp0[1] = decode("");
        tmp0[2] = decode("");
        tmp0[3] = decode("");
        strings = tmp0;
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
    
    protected ProfilingSession(@NotNull String ownerIdentity, @NotNull Project currentProject) {
        if (ownerIdentity == 
        null)
        
        {
            throw new IllegalArgumentException(strings[1]);
        }
        
        if (currentProject == 
        null)
        
        {
            throw new IllegalArgumentException(strings[2]);
        }

        name = ownerIdentity;
        project = currentProject;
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
