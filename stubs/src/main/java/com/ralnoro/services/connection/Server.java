/* Stand-in for the platform's client library, which can't be had: written from this project's callers. */
package com.ralnoro.services.connection;

/** A server that a connection factory reaches. */
public interface Server {
}
