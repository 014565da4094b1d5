// Stand-in for IntelliJ IDEA's OpenAPI: string helpers.
package com.intellij.openapi.util.text;

public class StringUtil {
    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    /** Joins strings[start] .. strings[end - 1] with the separator. */
    public static String join(String[] strings, int start, int end, String separator) {
        return String.join(separator, java.util.Arrays.asList(strings).subList(start, end));
    }
}
