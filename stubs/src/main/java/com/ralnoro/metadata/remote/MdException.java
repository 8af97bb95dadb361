/* Stand-in for the platform's client library, which can't be had: written from this project's callers. */
package com.ralnoro.metadata.remote;

/** A request the metadata server refused. */
public class MdException extends Exception {
    public MdException(String message) {
        super(message);
    }
}
