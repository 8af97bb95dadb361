/* Stand-in for the platform's client library, which can't be had: written from this project's callers. */
package com.ralnoro.services.connection;

public interface ConnectionInterface {
    /** The remote object of the server this connection is logged on to. */
    org.omg.CORBA.Object getObject();

    void close();
}
