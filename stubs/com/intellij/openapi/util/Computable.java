// Stand-in for IntelliJ IDEA's OpenAPI: a computation run under the application's read lock.
package com.intellij.openapi.util;

public interface Computable<T> {
    T compute();
}
