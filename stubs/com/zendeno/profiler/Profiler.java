// Stand-in for the zendeNo profiler (its GUI is not rebuilt): the profiler's end of the link to the IDE.
// It waits for a profiling request, prints it, then sends the calls read from its input, one a line,
// and prints the IDE's answers:
//   source <binary class name> [<method> [<parameter type> ...]]
//   bytecode <binary class name> [<method> [<parameter type> ...]]
//   error <text>
package com.zendeno.profiler;

import com.zendeno.integrations.protocol.AbstractProfilingRequest;
import com.zendeno.integrations.protocol.NavigationRequest;
import com.zendeno.integrations.protocol.ProfilerConnection;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;

public class Profiler implements Closeable {
    private final ServerSocket server;
    private Socket socket;
    private ObjectInputStream in;
    private ObjectOutputStream out;

    public Profiler(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    public int getPort() {
        return server.getLocalPort();
    }

    /** Waits for the IDE's next request. */
    public AbstractProfilingRequest accept() throws IOException, ClassNotFoundException {
        socket = server.accept();
        in = new ObjectInputStream(socket.getInputStream());
        AbstractProfilingRequest request = (AbstractProfilingRequest) in.readObject();
        out = new ObjectOutputStream(socket.getOutputStream());
        out.flush();
        return request;
    }

    /** Sends a navigation call (ProfilerConnection.SOURCE or BYTECODE) and returns the IDE's answer. */
    public synchronized boolean navigate(String kind, NavigationRequest request) throws IOException {
        out.writeUTF(kind);
        out.writeObject(request);
        out.flush();
        return in.readBoolean();
    }

    public synchronized void showError(String text, Exception ex) throws IOException {
        out.writeUTF(ProfilerConnection.ERROR);
        out.writeUTF(text);
        out.writeObject(ex);
        out.flush();
    }

    @Override
    public void close() throws IOException {
        if (socket != null) {
            socket.close();
        }
        server.close();
    }

    /** A navigation call of a line: a binary class name, a method name and parameter types. */
    static NavigationRequest parse(String requestId, String[] words) {
        String name = words[1];
        int dot = name.lastIndexOf('.');
        String[] types = words.length > 3 ? Arrays.copyOfRange(words, 3, words.length) : new String[0];
        return new NavigationRequest(requestId, dot < 0 ? "" : name.substring(0, dot), name.substring(dot + 1),
                words.length > 2 ? words[2] : "", '(' + String.join(",", types) + ')', types);
    }

    public static void main(String[] args) throws Exception {
        try (Profiler profiler = new Profiler(ProfilerConnection.getPort())) {
            System.out.println("profiler: waiting for the IDE on port " + profiler.getPort());
            AbstractProfilingRequest request = profiler.accept();
            System.out.println("profiler: received " + request);
            BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
            for (String line; (line = input.readLine()) != null; ) {
                String[] words = line.trim().split("\\s+");
                if (words[0].equals(ProfilerConnection.ERROR)) {
                    String text = line.trim().substring(words[0].length()).trim();
                    profiler.showError(text, new Exception(text));
                    System.out.println("profiler: sent " + line);
                } else if (words.length > 1) {
                    boolean answer = profiler.navigate(words[0], parse(request.getProfilingRequestId(), words));
                    System.out.println("profiler: " + line.trim() + " -> " + answer);
                }
            }
        }
    }
}
