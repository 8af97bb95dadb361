/* Stand-in, not the platform's code: what the stand-in workspace and metadata servers share. */
package standin;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Listens on this machine. Each connection is one session: it logs on first with the server's class
 * ID and the one user and password the server was started with, then sends requests, each answered
 * with "OK" and what was asked for, or "ERROR" and why.
 */
public abstract class StandInServer extends Thread {
    /** One connection's state: it answers that connection's requests in turn. */
    protected interface Session {
        String[] answer(String[] request) throws Exception;
    }

    private final ServerSocket listener;
    private final String classId;
    private final String user;
    private final String password;

    protected StandInServer(String classId, int port, String user, String password) throws IOException {
        this.listener = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        this.classId = classId;
        this.user = user;
        this.password = password;
        setDaemon(true);
    }

    protected abstract Session openSession();

    public int getPort() {
        return listener.getLocalPort();
    }

    public void run() {
        try {
            while (true) {
                Socket socket = listener.accept();
                new Thread(() -> serve(socket)).start();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void serve(Socket socket) {
        try (socket) {
            DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            DataOutputStream out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
            String[] logon = Wire.read(in);
            if (!classId.equals(logon[0])) {
                Wire.write(out, new String[] { "ERROR", "This server does not serve class " + logon[0] + "." });
            } else if (!user.equals(logon[1]) || !password.equals(logon[2])) {
                Wire.write(out, new String[] { "ERROR", "Access denied." });
            } else {
                Wire.write(out, new String[] { "OK" });
                Session session = openSession();
                while (true) {
                    String[] request = Wire.read(in);
                    String[] answer;
                    try {
                        answer = session.answer(request);
                    } catch (Exception e) {
                        answer = new String[] { "ERROR", e.toString() };
                    }
                    Wire.write(out, answer);
                }
            }
        } catch (IOException e) {
            // The client has closed the connection, and so the session ends.
        }
    }
}
