/* Stand-in for the platform's client library, which can't be had: written from this project's callers. */
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface MdLibGenInterface {
    /** The LIBNAME statement that assigns the library. */
    String genLibname(SASLibrary library) throws MdException, RemoteException;
}
