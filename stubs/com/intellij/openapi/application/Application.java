// Stand-in for IntelliJ IDEA's OpenAPI: the running IDE: its components, its read lock, its event thread.
package com.intellij.openapi.application;

import com.intellij.openapi.util.Computable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import javax.swing.SwingUtilities;

public class Application {
    private final List<Object> components = new CopyOnWriteArrayList<>();
    private final ReadWriteLock modelLock = new ReentrantReadWriteLock();

    /** The host registers the components it loaded. */
    public void addComponent(Object component) {
        components.add(component);
    }

    public Object[] getComponents() {
        return components.toArray();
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
