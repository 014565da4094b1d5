/*
 * Keeps the profiling sessions by name in a concurrent map, so registration and lookup can come
 * from different threads.
 */
package com.zendeno.integrations.idea.base;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The profiling sessions, by name.
 */
class SessionRegistry {
    private final Map<String, ProfilingSession> sessions = new ConcurrentHashMap<>();

    void register(ProfilingSession session) {
        // A session whose name is already registered replaces the earlier one.
        sessions.put(session.getName(), session);
    }

    ProfilingSession getSession(String id) {
        // A null id returns null before the lookup, because ConcurrentHashMap rejects null keys.
        return id == null ? null : sessions.get(id);
    }
}
