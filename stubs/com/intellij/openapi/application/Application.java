// Stand-in for IntelliJ IDEA's OpenAPI: the running IDE: its components, its read lock, its event thread.
package com.intellij.openapi.application;

import com.intellij.openapi.util.Computable;

import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import javax.swing.SwingUtilities;

public class Application {
    private final ReadWriteLock modelLock = new ReentrantReadWriteLock();

    /** The application components the host loaded: the plug-in's plugin.xml declares none. */
    public Object[] getComponents() {
        return new Object[0];
    }

    public <T> T runReadAction(Computable<T> action) {
        modelLock.readLock().lock();
        try {
            return action.compute();
        } finally {
            modelLock.readLock().unlock();
        }
    }

    public void invokeLater(Runnable runnable) {
        SwingUtilities.invokeLater(runnable);
    }
}
