// Stand-in for IntelliJ IDEA's OpenAPI: an ordered list of command line parameters.
package com.intellij.execution.configurations;

import java.util.ArrayList;
import java.util.List;

public class ParametersList {
    private final List<String> parameters = new ArrayList<>();

    public String[] getArray() {
        return parameters.toArray(new String[0]);
    }

    public List<String> getList() {
        return new ArrayList<>(parameters);
    }

    public void prepend(String parameter) {
        parameters.add(0, parameter);
    }

    /** Replaces the parameter in place, removes it when the replacement is empty, appends the replacement when it is absent. */
    public void replaceOrAppend(String parameter, String replacement) {
        int index = parameters.indexOf(parameter);
        if (index < 0) {
            if (!replacement.isEmpty()) {
                parameters.add(replacement);
            }
        } else if (replacement.isEmpty()) {
            parameters.remove(index);
        } else {
            parameters.set(index, replacement);
        }
    }
}
