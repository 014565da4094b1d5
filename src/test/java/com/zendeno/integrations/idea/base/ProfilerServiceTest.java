/*
 * Exercises ProfilerService's navigation end to end against an in-process Profiler. setUp points
 * the link at the profiler's port through the zendeno.link.port property, submits a session for a
 * small PSI project, and keeps the id of the request the profiler accepted, so every navigation
 * names a live session. The project holds a.Outer, extending a.Base, with four put overloads and a
 * nested Inner, which lets the tests check lookup by binary name, overload choice by parameter
 * types, superclass search with fallback to the class, the bytecode viewer's readiness and how
 * profiler errors are shown.
 */
package com.zendeno.integrations.idea.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.psi.PsiArrayType;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiType;
import com.zendeno.integrations.protocol.NavigationRequest;
import com.zendeno.integrations.protocol.ProfilerConnection;
import com.zendeno.integrations.protocol.RemoteProfilingRequest;
import com.zendeno.profiler.Profiler;

import java.io.File;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ProfilerServiceTest {
    private static final PsiType INT = new PsiType("int");

    private final Project project = new Project("navigation", "/projects/navigation");
    private final PsiClass base = new PsiClass("a.Base", true);
    private final PsiClass outer = new PsiClass("a.Outer", true);
    private final PsiMethod inherited = base.add(new PsiMethod("inherited", false, new PsiType("long")));
    private final PsiMethod putInts = outer.add(new PsiMethod("put", false, new PsiArrayType(INT)));
    /**
     * The array's component type resolves to a PsiClass java.util.List, which is what the
     * "java.util.List[]" lookup must match on; putString's String type resolves to no class.
     */
    private final PsiMethod putLists = outer.add(new PsiMethod("put", false, new PsiArrayType(
            new PsiClassType("java.util.List<java.lang.String>", new PsiClass("java.util.List", false)))));
    private final PsiMethod putString = outer.add(new PsiMethod("put", false, new PsiClassType("java.lang.String", null)));
    private final PsiClass inner = outer.add(new PsiClass("Inner", false));
    private final PsiMethod go = inner.add(new PsiMethod("go", false));
    private Profiler profiler;
    private String sessionId;

    @Before
    public void setUp() throws Exception {
        // A put(int) beside put(int[]) makes the "int[]" lookup a real choice between the scalar
        // and the array overload.
        outer.add(new PsiMethod("put", false, INT));
        // Without Base as the superclass, the lookup of inherited through Outer would find
        // nothing.
        outer.setSuperClass(base);
        project.getClasses().add(base);
        project.getClasses().add(outer);
        // 0 is passed and the port actually used is read back from getPort() before it is
        // published.
        profiler = new Profiler(0);
        System.setProperty("zendeno.link.port", String.valueOf(profiler.getPort()));
        // The anonymous session's perform is empty and canPerform answers false; the tests need
        // only its project, which navigation must reach through the request's id.
        ProfilerService.getInstance().submit(new RemoteProfilingRequest(false, "Outer", new File[0], new File[0],
                "navigation#Outer", "", 9500), new ProfilingSession("session-" + System.nanoTime(), project) {
                    @Override
                    protected void perform() {
                    }

                    @Override
                    protected boolean canPerform() {
                        return false;
                    }
                });
        // This id is the one every NavigationRequest must carry; a different id, as in the first
        // test, gets false.
        sessionId = profiler.accept().getProfilingRequestId();
    }

    @After
    public void tearDown() throws Exception {
        profiler.close();
    }

    // Asks for the source of a member of package a; returns where the IDE went, null when it answered false
    private PsiElement navigate(String className, String method, String... parameterTypes) throws Exception {
        int before = PsiElement.NAVIGATED.size();
        boolean found = profiler.navigate(ProfilerConnection.SOURCE,
                new NavigationRequest(sessionId, "a", className, method, "", parameterTypes));
        // A true answer must come with exactly one new entry in PsiElement.NAVIGATED and a false
        // one with none, so a lookup that navigated twice, or navigated while answering false,
        // fails here.
        assertEquals(found, PsiElement.NAVIGATED.size() == before + 1);
        return found ? PsiElement.NAVIGATED.get(before) : null;
    }

    @Test
    public void navigatesToTheSourceOfTheSessionsProject() throws Exception {
        // The binary name Outer$Inner must reach the nested class; go takes no parameters, so no
        // types are passed.
        assertSame(go, navigate("Outer$Inner", "go"));
        // Called directly, because the navigate helper always sends the live session id.
        assertFalse(profiler.navigate(ProfilerConnection.SOURCE,
                new NavigationRequest("no such session", "a", "Outer", "put", "", "int")));
        assertEquals(null, navigate("Missing", "put", "int"));
    }

    @Test
    public void parameterTypesPickTheOverload() throws Exception {
        assertSame(putInts, navigate("Outer", "put", "int[]"));
        assertSame(putString, navigate("Outer", "put", "java.lang.String"));
        // a generic array matches by the class its component resolves to
        assertSame(putLists, navigate("Outer", "put", "java.util.List[]"));
    }

    @Test
    public void searchesSuperclassesThenFallsBackToTheClass() throws Exception {
        assertSame(inherited, navigate("Outer", "inherited", "long"));
        // Neither Outer nor Base declares put(long), yet the answer is true and the IDE lands on
        // the class a.Outer itself.
        assertSame(outer, navigate("Outer", "put", "long"));
    }

    @Test
    public void bytecodeViewerIsConnectedOnlyWhenItsTypeIsAccepted() throws Exception {
        // The offered object has a matching show method but is a plain Object, so
        // BytecodeNavigator refuses it and isReady stays false.
        BytecodeNavigator navigator = new BytecodeNavigator(new SessionRegistry());
        navigator.offer(new Object() {
            public boolean show(Project project, String className, String method, String signature) {
                return true;
            }
        });
        assertFalse(navigator.isReady());
        // "([I)V" is the JVM descriptor of put(int[]); even for this existing method the
        // profiler's BYTECODE request is answered false.
        assertFalse(profiler.navigate(ProfilerConnection.BYTECODE,
                new NavigationRequest(sessionId, "a", "Outer", "put", "([I)V", "int[]")));
    }

    @Test
    public void profilerErrorsAreShownWithTheExceptionAndItsFirstFrame() throws Exception {
        Messages.lastErrorMessage = null;
        IllegalStateException error = new IllegalStateException("agent lost");
        profiler.showError("profiling stopped", error);
        // the link serves calls in order: once this answer is back, the error was handed to the event thread
        navigate("Missing", "");
        // An empty invokeAndWait returns only after every event queued before it has run, so the
        // error dialog's text is set by the time of the assertion.
        SwingUtilities.invokeAndWait(() -> { });
        // The expected text is the title, the exception's toString
        // ("java.lang.IllegalStateException: agent lost") and its first stack frame joined with
        // nothing in between, then ']'.
        assertEquals("profiling stopped" + error + error.getStackTrace()[0] + ']', Messages.lastErrorMessage);
    }
}
