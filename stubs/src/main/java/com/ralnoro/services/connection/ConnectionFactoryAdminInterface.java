/* Stand-in for the platform's client library, which can't be had: written from this project's callers. */
package com.ralnoro.services.connection;

public interface ConnectionFactoryAdminInterface {
    /** Closes every connection the factory has handed out. */
    void shutdown() throws ConnectionFactoryException;

    /** Shuts the factory down for good. */
    void destroy() throws ConnectionFactoryException;
}
