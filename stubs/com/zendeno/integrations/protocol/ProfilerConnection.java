// Stand-in for the zendeNo profiler's integration library: the IDE's end of the link to the profiler.
// Each request opens a connection to the profiler on this machine; on it the profiler then calls the
// IDE's handlers (source and bytecode navigation answered true or false, error reports) until it closes it.
package com.zendeno.integrations.protocol;

import java.io.EOFException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.Socket;

public class ProfilerConnection {
    public static final String SOURCE = "source";
    public static final String BYTECODE = "bytecode";
    public static final String ERROR = "error";

    private final NavigationHandler navigationHandler;
    private final BytecodeNavigationHandler bytecodeHandler;
    private final ZendeNoErrorHandler errorHandler;

    /** A handler left null is not offered: its calls are answered false. */
    public ProfilerConnection(NavigationHandler navigationHandler, BytecodeNavigationHandler bytecodeHandler,
            ZendeNoErrorHandler errorHandler) {
        this.navigationHandler = navigationHandler;
        this.bytecodeHandler = bytecodeHandler;
        this.errorHandler = errorHandler;
    }

    /** The profiler's port on this machine: the setting zendeno.link.port. */
    public static int getPort() {
        return Integer.getInteger("zendeno.link.port", 47600);
    }

    public void send(AbstractProfilingRequest request) throws IOException {
        Socket socket = new Socket(InetAddress.getLoopbackAddress(), getPort());
        ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());
        out.writeObject(request);
        out.flush();
        new Thread(() -> serve(socket, out), "profiler link " + request.getProfilingRequestId()).start();
    }

    private void serve(Socket socket, ObjectOutputStream out) {
        try (socket; ObjectInputStream in = new ObjectInputStream(socket.getInputStream())) {
            while (true) {
                String call = in.readUTF();
                if (ERROR.equals(call)) {
                    errorHandler.showError(in.readUTF(), (Exception) in.readObject());
                    continue;
                }
                NavigationRequest request = (NavigationRequest) in.readObject();
                out.writeBoolean(SOURCE.equals(call)
                        ? navigationHandler != null && navigationHandler.navigateTo(request)
                        : bytecodeHandler != null && bytecodeHandler.navigateToBytecode(request));
                out.flush();
            }
        } catch (EOFException e) {
            // the profiler closed the link
        } catch (IOException | ClassNotFoundException e) {
            errorHandler.showError("profiler link", e);
        }
    }
}
