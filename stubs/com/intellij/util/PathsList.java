// Stand-in for IntelliJ IDEA's OpenAPI: a list of file system paths.
package com.intellij.util;

import java.util.ArrayList;
import java.util.List;

public class PathsList {
    private final List<String> paths;

    public PathsList(List<String> paths) {
        this.paths = new ArrayList<>(paths);
    }

    public List<String> getPathList() {
        return paths;
    }
}
