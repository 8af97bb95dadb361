/* Stand-in for the platform's client library, which can't be had: written from this project's callers. */
package com.ralnoro.services.connection;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

import org.omg.CORBA.portable.ObjectImpl;

import standin.Wire;

/**
 * A connection logged on to a stand-in server at a BridgeServer's host and port. It is also the
 * remote object that getObject hands back, for a helper to narrow to the server's interface.
 */
public class BridgeConnection extends ObjectImpl implements ConnectionInterface {
    private final String classId;
    private Socket socket;
    private DataInputStream in;
    private DataOutputStream out;

    BridgeConnection(BridgeServer server, String user, String password) throws ConnectionFactoryException {
        classId = server.classId;
        String[] answer;
        try {
            socket = new Socket(server.host, server.port);
            in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
            answer = call(classId, user, password);
        } catch (IOException e) {
            close();
            throw new ConnectionFactoryException("Unable to connect to " + server.host + ":" + server.port + ": " + e);
        }
        if (!answer[0].equals("OK")) {
            close();
            throw new ConnectionFactoryException("The logon to " + server.host + ":" + server.port + " failed: " + answer[1]);
        }
    }

    /** Sends one request and waits for its answer: "OK" and what was asked for, or "ERROR" and why. */
    public synchronized String[] call(String command, String... arguments) throws IOException {
        String[] request = new String[arguments.length + 1];
        request[0] = command;
        System.arraycopy(arguments, 0, request, 1, arguments.length);
        Wire.write(out, request);
        return Wire.read(in);
    }

    public org.omg.CORBA.Object getObject() {
        return this;
    }

    public void close() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            // Already closed.
        }
    }

    public String[] _ids() {
        return new String[] { classId };
    }
}
