/* Stand-in for the platform's client library, which can't be had: written from this project's callers. */
package com.ralnoro.services.connection;

/** Says which server a connection factory connects to. */
public interface ConnectionFactoryConfiguration {
    Server getServer();
}
