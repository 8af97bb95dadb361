/* Stand-in for the platform's client library, which can't be had: written from this project's callers. */
package com.ralnoro.iom.SASIOMDefs;

/** A failure on the server, or a broken connection to it. */
public class GenericError extends Exception {
    public GenericError(String message) {
        super(message);
    }
}
