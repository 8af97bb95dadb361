/* Stand-in for the platform's client library, which can't be had: written from this project's callers. */
package com.ralnoro.services.connection;

/** A server that can't be reached, or a refused logon. */
public class ConnectionFactoryException extends Exception {
    public ConnectionFactoryException(String message) {
        super(message);
    }
}
