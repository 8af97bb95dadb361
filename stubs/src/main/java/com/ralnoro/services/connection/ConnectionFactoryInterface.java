/* Stand-in for the platform's client library, which can't be had: written from this project's callers. */
package com.ralnoro.services.connection;

public interface ConnectionFactoryInterface {
    /** Connects to the factory's server and logs on there. */
    ConnectionInterface getConnection(String user, String password) throws ConnectionFactoryException;

    ConnectionFactoryAdminInterface getAdminInterface();
}
