/* Stand-in for the platform's client library, which can't be had: written from this project's callers. */
package com.ralnoro.services.connection;

/** A server of the given class at a host and port. */
public class BridgeServer implements Server {
    final String classId;
    final String host;
    final int port;

    public BridgeServer(String classId, String host, int port) {
        this.classId = classId;
        this.host = host;
        this.port = port;
    }
}
