// Stand-in for IntelliJ IDEA's OpenAPI: the kind of run the user asked for (run, debug, profile).
package com.intellij.execution;

/**
 * No id or name here, unlike IntelliJ's.
 */
public class Executor {
}
